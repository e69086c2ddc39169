/*
 * Thin wrappers over Bouncy Castle's Hex. Output is uppercase, {0x0A, 0xFF} giving 0AFF, unless
 * encodeToString is asked for lowercase. All decode aliases end in Hex.decode, which accepts
 * either case.
 */
package com.solvoro.sm9library.utils;

import org.bouncycastle.util.encoders.Hex;

/**
 * 十六进制编解码（大写输出，解码不区分大小写）
 */
public class HexUtil {

    public static String byteToHex(byte[] b) {
        return Hex.toHexString(b).toUpperCase();
    }

    public static String getHexString(byte[] b) {
        return byteToHex(b);
    }

    public static String encodeToString(byte[] b, boolean upperCase) {
        return upperCase ? byteToHex(b) : Hex.toHexString(b);
    }

    public static byte[] hexToByte(String hex) {
        return Hex.decode(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToByte(hex);
    }

    public static byte[] decode(String hex) {
        return hexToByte(hex);
    }
}
