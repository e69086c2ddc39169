/*
 * SM2 encryption and decryption on Bouncy Castle's SM2Engine. The package-private curve, domain
 * and key helpers are also used by SM2SignVerUtils. Keys arrive as raw bytes: the public key as an
 * encoded curve point, the private key as an unsigned big-endian scalar. Engine failures reach
 * callers as IOException.
 */
package com.solvoro.sm9library.sm.sm2;

import com.solvoro.sm9library.utils.HexUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.Arrays;

/**
 * SM2 加解密（sm2p256v1），密文顺序 C1C3C2，C1 为 04 开头的非压缩点
 */
public class SM2EncDecUtils {

    static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Built once from the named curve's curve, base point G, order N and cofactor H, and shared by
     * every key made here.
     */
    static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    // 公钥 04||x||y，也接受不带 04 的 x||y
    static ECPublicKeyParameters publicKey(byte[] key) {
        // 64 bytes means bare x||y of 32 bytes each; the 0x04 prefix marks it uncompressed for
        // decodePoint. Other lengths pass unchanged, and an invalid point makes decodePoint throw.
        if (key.length == 64) key = Arrays.prepend(key, (byte) 4);
        return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(key), DOMAIN);
    }

    static ECPrivateKeyParameters privateKey(byte[] key) {
        // Signum 1 reads the bytes as positive even when the top bit is set, so a key starting
        // with 0xFF is not negative.
        return new ECPrivateKeyParameters(new BigInteger(1, key), DOMAIN);
    }

    /**
     * @return 十六进制密文 C1C3C2（04 开头）
     */
    public static String encrypt(byte[] publicKey, byte[] data) throws IOException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // A fresh random source gives each encryption its own ephemeral key, so the same data
        // encrypts differently each time. Output is 65 bytes of C1, 32 of C3 and the data length
        // of C2: 10 bytes of data give 107 bytes, 214 hex characters.
        engine.init(true, new ParametersWithRandom(publicKey(publicKey), new SecureRandom()));
        try {
            return HexUtil.byteToHex(engine.processBlock(data, 0, data.length));
        } catch (InvalidCipherTextException e) {
            throw new IOException(e);
        }
    }

    /**
     * @param encryptedData C1C3C2，C1 须 04 开头
     */
    public static byte[] decrypt(byte[] privateKey, byte[] encryptedData) throws IOException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(privateKey));
        try {
            return engine.processBlock(encryptedData, 0, encryptedData.length);
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new IOException(e);
        }
    }
}
