package com.solvoro.sm9library.sm.sm9;

/**
 * Stand-in for the SM9 user private key of the SM9 implementation, which can't be had (no served
 * package implements SM9). Only holds the bytes it was read from.
 */
public class PrivateKey {

    private final byte[] data;

    private PrivateKey(byte[] data) {
        this.data = data.clone();
    }

    public static PrivateKey fromByteArray(SM9Curve curve, byte[] data, byte hid) {
        return new PrivateKey(data);
    }
}
