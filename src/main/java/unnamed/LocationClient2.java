/*
 * Contract for a location provider that is initialised, started with a callback, stopped,
 * unregistered, and told whether privacy consent was given.
 */
package unnamed;

import android.content.Context;

public interface LocationClient2 {

    /**
     * 初始化定位
     */
    void initLocation(Context context, String appId, int from, boolean isdebug);

    void startLocation(LocationCallback2 locationCallback);

    /**
     * 停止定位
     */
    void stopLocation();

    void unRegisterLocationListener();

    void setAgreePrivacy(boolean b);
}
