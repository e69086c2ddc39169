package com.solvoro.sm9library.sm.sm9;

/**
 * Stand-in for the SM9 curve parameters of the SM9 implementation, which can't be had (no served
 * package implements SM9). Carries nothing; it only lets the callers build an {@link SM9}.
 */
public class SM9Curve {
}
