/*
 * Fingerprint outcomes, one method each; success passes the Cipher, while help and error carry a
 * code with a message.
 */
package unnamed;

import javax.crypto.Cipher;

/**
 * 指纹识别结果回调
 */
public interface FingerprintCallback {

    void onSucceeded(Cipher cipher);

    void onFailed();

    void onHelp(int helpCode, CharSequence helpMessage);

    void onError(int errorCode, CharSequence errorMessage);

    void onCancel();
}
