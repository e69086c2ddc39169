/*
 * Checks SMController's SM3 hash, SM2 signing and encryption, and SM4 encryption with keys made in
 * the test. It also checks the download and storage of a user's SM2 key through RequestUtils.
 * Before each test, newSm2KeyPair makes a fresh SM2 key pair with Bouncy Castle and keeps both
 * halves as hex strings, the form in which the SMController methods take keys. The download test
 * starts the request, then polls getUserPrivate while idling the main looper until the stored key
 * appears.
 */
package com.solvoro.sm9library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.sm9library.bean.SecurityKeyDTO;
import com.solvoro.sm9library.network.RequestUtils;
import com.solvoro.sm9library.sm.SMController;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.security.SecureRandom;

/** SM2 / SM3 / SM4 through SMController, SM2 key download from the key centre. */
@RunWith(AppRunner.class)
public class SMControllerTest {
    /**
     * The uncompressed point Q in hex: 65 bytes, 04 then X then Y, so 130 hex characters.
     */
    private String publicKey;
    /**
     * The private scalar D as exactly 32 bytes, left-padded with zeros, so always 64 hex
     * characters.
     */
    private String privateKey;

    /**
     * Runs before each test, so every test gets its own random pair on sm2p256v1; the domain
     * parameters come from the named curve's curve, G, N and H.
     */
    @Before
    public void newSm2KeyPair() {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        publicKey = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));
        privateKey = Hex.toHexString(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD()));
    }

    @Test
    public void sm3OfAbcIsTheStandardDigest() {
        // The expected digest is upper-case hex, so sm3Hash must return upper case for this to
        // pass.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", SMController.sm3Hash("abc"));
    }

    @Test
    public void sm2SignatureVerifiesOnlyForTheSignedText() {
        // The same signer id, firm-1, is passed to signing and to both verifications.
        String signature = SMController.signSM2String("firm-1", "审批通过", privateKey);
        // 128 hex characters are 64 bytes, two 32-byte values for this 256-bit curve.
        assertEquals(128, signature.length());
        assertTrue(SMController.verifySM2Signature("firm-1", publicKey, signature, "审批通过"));
        // Only the text changes here; id, key and signature are the same, and verification must
        // fail.
        assertFalse(SMController.verifySM2Signature("firm-1", publicKey, signature, "审批不通过"));
    }

    @Test
    public void sm2EncryptThenDecryptGivesThePlainText() {
        String cipher = SMController.encryptSM2String(publicKey, "手写签字 123");
        // The cipher must not contain the plain text.
        assertFalse(cipher.contains("手写"));
        // The library's call order: cipher text (without its leading 04) first, then the private key.
        assertEquals("手写签字 123", SMController.decryptSM2String(cipher, privateKey));
    }

    @Test
    public void sm4RoundTripNeedsTheSameKey() {
        // getSymmetryEncrypt turns a passphrase into the SM4 key, and both encryption and
        // decryption take this derived key.
        String key = SMController.getSymmetryEncrypt("YOUR_SYMMETRY_KEY");
        String cipher = SMController.encryptSM4String(key, "{\"name\":\"张三\"}");
        assertNotEquals("{\"name\":\"张三\"}", cipher);
        assertEquals("{\"name\":\"张三\"}", SMController.decryptSM4String(key, cipher));
        // A key derived from another passphrase must not give back the plain text.
        assertNotEquals("{\"name\":\"张三\"}", SMController.decryptSM4String(SMController.getSymmetryEncrypt("other"), cipher));
    }

    @Test
    public void downloadedKeyPairIsStoredAndSigns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the key centre for the test user's SIGN key of type SM2. The reply is stored under
        // that user, which getUserPrivate then reads.
        RequestUtils.postSM2Cipher(context, "zhangsan", "SIGN", "SM2", ComParamContact.IpConfig.BASEURL);
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s. Unlike the runUntil helpers, this loop simply stops at the
        // deadline, and the assertNotNull below reports the timeout.
        while (SMController.getUserPrivate(context, "zhangsan", "zhangsan") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SecurityKeyDTO key = SMController.getUserPrivate(context, "zhangsan", "zhangsan");
        assertNotNull("key downloaded and stored", key);
        // The stored private half must sign what the stored public half verifies, which shows the
        // two halves belong together.
        String signature = SMController.signSM2String("firm-1", "data", SMController.getUserPrivateKey(key));
        assertTrue(SMController.verifySM2Signature("firm-1", SMController.getUserPublicKey(key), signature, "data"));
        assertEquals("/workbench/**", SMController.getFilterIncludePatterns(key));
    }
}
