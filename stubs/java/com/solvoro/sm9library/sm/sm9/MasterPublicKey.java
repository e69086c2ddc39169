package com.solvoro.sm9library.sm.sm9;

/**
 * Stand-in for the SM9 master public key of the SM9 implementation, which can't be had (no served
 * package implements SM9). Only holds the bytes it was read from.
 */
public class MasterPublicKey {

    private final byte[] data;

    private MasterPublicKey(byte[] data) {
        this.data = data.clone();
    }

    public static MasterPublicKey fromByteArray(SM9Curve curve, byte[] data) {
        return new MasterPublicKey(data);
    }
}
