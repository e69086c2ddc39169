package com.solvoro.sm9library.sm.sm9;

/**
 * Stand-in for the SM9 identity-based engine of the SM9 implementation, which can't be had (no
 * served package implements SM9). Every operation throws, so the callers report failure.
 */
public class SM9 {

    public SM9(SM9Curve curve) {
    }

    public ResultSignature sign(MasterPublicKey masterPublicKey, PrivateKey privateKey, byte[] data) {
        throw unavailable();
    }

    public boolean verify(MasterPublicKey masterPublicKey, String id, byte[] data, ResultSignature signature) {
        throw unavailable();
    }

    public ResultCipherText encrypt(MasterPublicKey masterPublicKey, String id, byte[] data, boolean isBaseBlockCipher, int macKeyByteLen) {
        throw unavailable();
    }

    public byte[] decrypt(ResultCipherText cipherText, PrivateKey privateKey, String id, boolean isBaseBlockCipher, int macKeyByteLen) {
        throw unavailable();
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("SM9 is not available in this build");
    }
}
