/*
 * A failure reaches onCancel, so an implementer can tell a failed payment from a cancelled one
 * only by the result string.
 */
package unnamed;

/**
 * 支付结果回调：支付组件以 onPaySuccess / onPayFailure 通知，调用方实现 onSuccess / onCancel
 */
public interface PayCallback {

    void onSuccess(String result);

    void onCancel(String result);

    default void onPaySuccess(String result) {
        onSuccess(result);
    }

    default void onPayFailure(String result) {
        onCancel(result);
    }
}
