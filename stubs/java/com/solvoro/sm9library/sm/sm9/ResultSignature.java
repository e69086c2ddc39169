package com.solvoro.sm9library.sm.sm9;

/**
 * Stand-in for the SM9 signature of the SM9 implementation, which can't be had (no served package
 * implements SM9). Holds its bytes as read; toByteArray gives them back.
 */
public class ResultSignature {

    private final byte[] data;

    private ResultSignature(byte[] data) {
        this.data = data.clone();
    }

    public static ResultSignature fromByteArray(SM9Curve curve, byte[] data) {
        return new ResultSignature(data);
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
