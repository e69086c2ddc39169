/*
 * Gesture-password callback whose defaults chain onSuccess(String) to onResult(String) and
 * onResult(boolean) to onFinished, so an implementer overrides only the form it needs.
 */
package unnamed;

/**
 * 生物识别组件（手势密码）的结果回调
 */
public interface BiometricCallback {

    /** 手势结果；只实现 onResult(String) 的调用方由此收到 */
    default void onSuccess(String result) {
        onResult(result);
    }

    /** 是否成功；只实现 onFinished 的调用方由此收到 */
    default void onResult(boolean success) {
        onFinished(success);
    }

    default void onResult(String result) {
    }

    default void onFinished(boolean success) {
    }

    void cancel();
}
