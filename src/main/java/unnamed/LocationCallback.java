package unnamed;

import java.util.Map;

/**
 * 一次定位的结果：onSuccess 收到 latitude、longitude、detailAddress、province、cityName、district、speed；
 * 定位失败或被拒绝时 onFail（H5NativeBridge 以 onFailed 通知）
 */
public interface LocationCallback {

    void onSuccess(Map<String, Object> map);

    void onFail();

    default void onFailed() {
        onFail();
    }
}
