/*
 * SM4 in CBC mode, configured per instance: callers set secretKey, iv and hexString, then call
 * encryptData_CBC or decryptData_CBC, which share process(). Any failure is printed and returned
 * as null. Static helpers derive a 16-byte key from a string via SM3 and make random 16-character
 * strings, which are 16 bytes in UTF-8.
 */
package com.solvoro.sm9library.sm.sm4;

import com.solvoro.sm9library.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4 CBC 加解密。hexString 为 true 时 secretKey、iv 按十六进制解析，否则取字符串字节；
 * 密文为十六进制，明文以 0 补足 16 字节的整数倍
 */
public class SM4Utils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Must yield 16 bytes, the SM4 key size: 32 hex characters when hexString is true, otherwise
     * 16 ASCII characters.
     */
    public String secretKey = "";
    /**
     * Must also yield 16 bytes, one SM4 block, as CBC requires.
     */
    public String iv = "";
    public boolean hexString = false;

    public SM4Utils() {
    }

    public String encryptData_CBC(String plainText) {
        try {
            // UTF-8 on both sides, so non-ASCII text round-trips.
            return HexUtil.byteToHex(process(true, plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptData_CBC(String cipherText) {
        try {
            // Removing zero padding strips every trailing zero byte, so plaintext that ends in NUL
            // characters comes back shorter.
            return new String(process(false, HexUtil.hexToByte(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] process(boolean encrypt, byte[] in) throws InvalidCipherTextException {
        // Key and IV are re-read from the fields on every call, and a new cipher is built each
        // time, so no cipher state carries over between calls.
        byte[] key = hexString ? HexUtil.hexToByte(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
        byte[] ivBytes = hexString ? HexUtil.hexToByte(iv) : iv.getBytes(StandardCharsets.UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SM4Engine()), new ZeroBytePadding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), ivBytes));
        // getOutputSize is an upper bound; the copy trims to what processBytes plus doFinal wrote.
        // Encrypting 5 bytes gives 16; 16 bytes give 32, since a whole block of zero padding is
        // added.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    /**
     * 由字符串得到 16 字节密钥：其 SM3 摘要的前 16 字节
     */
    public static byte[] createSM4Key(String key) {
        byte[] in = key.getBytes(StandardCharsets.UTF_8);
        // SM3 yields 32 bytes; only the first 16 are kept, the SM4 key length.
        byte[] md = new byte[32];
        SM3Digest sm3 = new SM3Digest();
        sm3.update(in, 0, in.length);
        sm3.doFinal(md, 0);
        return Arrays.copyOf(md, 16);
    }

    /**
     * 16 位随机字母数字
     */
    public static String randomString() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each character is drawn uniformly from the 62 in CHARS.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
