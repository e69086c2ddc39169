/*
 * Fingerprint authentication outcomes, one method each; the crypto success path hands over the
 * Cipher from the authentication.
 */
package unnamed;

import javax.crypto.Cipher;

/**
 * 生物识别组件（指纹）认证结果回调
 */
public interface BiometricAuthCallback {

    void onCryptoSucceeded(Cipher cryptoObject);

    void onSucceeded();

    void onFailed();

    void onError(int errorCode, CharSequence errString);

    void onHelp(int helpCode, CharSequence helpString);
}
