/*
 * Signs and verifies with SM2Signer's default user ID, using the key helpers of SM2EncDecUtils.
 * PlainDSAEncoding makes the signature a fixed 64-byte r||s rather than DER.
 */
package com.solvoro.sm9library.sm.sm2;

import com.solvoro.sm9library.utils.HexUtil;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * SM2 签名/验签（默认用户 ID），签名为 r||s 各 32 字节
 */
public class SM2SignVerUtils {

    public static SM2SignVO Sign2SM2(byte[] privateKey, byte[] sourceData) throws CryptoException {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        // The random source supplies a new per-signature k, so two signatures of the same data
        // differ and both verify.
        signer.init(true, new ParametersWithRandom(SM2EncDecUtils.privateKey(privateKey), new SecureRandom()));
        signer.update(sourceData, 0, sourceData.length);
        byte[] sign = signer.generateSignature();
        // First 32 bytes are r and the last 32 are s, each 64 uppercase hex characters; the plain
        // encoding pads each half to 32 bytes, so leading zeros are kept.
        return new SM2SignVO(HexUtil.byteToHex(Arrays.copyOfRange(sign, 0, 32)),
                HexUtil.byteToHex(Arrays.copyOfRange(sign, 32, 64)));
    }

    public static SM2SignVO VerifySignSM2(byte[] publicKey, byte[] sourceData, byte[] signData) {
        SM2SignVO result = new SM2SignVO();
        try {
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(false, SM2EncDecUtils.publicKey(publicKey));
            signer.update(sourceData, 0, sourceData.length);
            // signData must be the raw 64-byte r||s, that is the two hex halves from Sign2SM2
            // decoded and joined.
            result.isVerify = signer.verifySignature(signData);
        } catch (RuntimeException e) {
            // 公钥无效，验签不通过
            result.isVerify = false;
        }
        return result;
    }
}
