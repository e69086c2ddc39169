/*
 * Capabilities of the biometric component: fingerprint authentication, gesture registration and
 * verification, and a switch for biometric login; the gesture calls take three colour strings
 * named for the correct, normal and wrong states.
 */
package unnamed;

/**
 * 生物识别组件（com.zenderen.biometric.imp.BiometricImp）对外提供的能力：指纹、手势密码
 */
public interface BiometricService {

    /**
     * Overloaded with the BiometricAuthCallback form below; the callback type picks which result
     * contract the caller gets.
     */
    void authenticate(FingerprintCallback callback);

    void register(String colorCorrect, String colorNormal, String colorWrong, String pwd, BiometricCallback callback);

    void registerGesture(String colorCorrect, String colorNormal, String colorWrong, BiometricCallback callback);

    void enableBiometric();

    void disableBiometric();

    void authenticate(BiometricAuthCallback callback);

    void registerFace();

    void cancelFace();

    void verifyGesture(String colorCorrect, String colorNormal, String colorWrong, String pwd, BiometricCallback callback);
}
