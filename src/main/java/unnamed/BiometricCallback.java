package unnamed;

/**
 * 生物识别组件（手势密码）的结果回调
 */
public interface BiometricCallback {

    void onSuccess(String result);

    void onResult(boolean success);

    void cancel();
}
