/*
 * Wraps the Baidu location SDK behind LocationClient2 as a lazily created, shared instance.
 * initLocation must run first: it keeps the context, interval and foreground flag, creates the
 * client, applies the options and registers the single inner listener. startLocation keeps the
 * caller's callback and reports disabled providers or missing permissions to it; otherwise it
 * starts the client. Each fix then reaches MyLocationListener, which turns it into a JSON string
 * for that callback. stopLocation and unRegisterLocationListener do nothing while no client
 * exists.
 */
package com.solvoro.base.project.baidulocationmodule;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.LocationCallback2;
import unnamed.LocationClient2;

public class BaiduLocationUtil implements LocationClient2 {
    /**
     * Created on the first getInstance call. Every caller then shares this object, including its
     * client, context and current callback.
     */
    private static BaiduLocationUtil instance = null; // 声明一个对象
    private LocationClient mLocationClient = null;
    /**
     * One listener object is kept, so unRegisterLocationListener removes the same instance that
     * initLocation registered.
     */
    private final MyLocationListener myListener = new MyLocationListener();
    /**
     * Replaced on every startLocation call; fixes are delivered only to the most recent callback.
     */
    private LocationCallback2 mLocationResultListener;
    private Context mContext;
    private int mScanSpan;
    private boolean mEnableLocInForeground;

    public static BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
        }
        return instance;

    }

    /**
     * Reads mScanSpan and mEnableLocInForeground, which initLocation assigns before calling this
     * method. The options take effect only when a client already exists.
     */
    private void setLocationClientOption(String coorType) {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(coorType);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGnss(true);
        option.setScanSpan(mScanSpan);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setLocationNotify(true);
        option.setNeedNewVersionRgc(true);
        option.setIsNeedLocationDescribe(true);
        if (mLocationClient != null) {
            // Foreground mode attaches a notification, id 1, on a dedicated location channel, so
            // the client can keep locating while the app is in the foreground service state.
            if (mEnableLocInForeground) {
                String CHANNEL_ID = "定位channelId";
                String CHANNEL_NAME = "定位通知";
                NotificationUtils.ChannelConfig channelConfig = new NotificationUtils.ChannelConfig(CHANNEL_ID, CHANNEL_NAME, 4);
                Notification notification = NotificationUtils.getNotification(channelConfig, null);
                mLocationClient.enableLocInForeground(1, notification);
            }
            mLocationClient.setLocOption(option);
        }
    }

    @Override
    public void initLocation(Context context, String coorType, int scanSpan, boolean enableLocInForeground) {
        // startLocation later calls methods on this context, so calling startLocation before
        // initLocation fails.
        mContext = context;
        try {
            mScanSpan = scanSpan;
            mEnableLocInForeground = enableLocInForeground;
            // The client is built on the application context, not on the passed-in context itself.
            mLocationClient = new LocationClient(context.getApplicationContext());
            setLocationClientOption(coorType);
            // The listener is registered only after the options have been applied. If an earlier
            // step throws, registration is skipped and the exception is only printed.
            mLocationClient.registerLocationListener(myListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAgreePrivacy(boolean isAgree) {
        // A static SDK call, so it applies independently of whether initLocation has run.
        LocationClient.setAgreePrivacy(isAgree);
    }

    @Override
    public void startLocation(LocationCallback2 locationCallback) {
        mLocationResultListener = locationCallback;
        // The callback gets onLocationDisabled only when both GPS and network providers are off; a
        // single enabled provider is enough to continue.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS及网络定位是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (mLocationResultListener != null) {
                mLocationResultListener.onLocationDisabled();
            }
        } else {
            // Both permissions must be missing to report a denial. For example, coarse granted and
            // fine denied still starts the client.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                if (mLocationResultListener != null) {
                    // Both permission names are handed over so the caller can request them
                    // together.
                    mLocationResultListener.onPermissionDenied(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION});
                }
            } else {
                if (mLocationClient != null) {
                    mLocationClient.start();
                }
            }
        }
    }

    @Override
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void unRegisterLocationListener() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
        }
    }

    /**
     * An inner class, so each fix reads the outer instance's current callback field.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            BDLocation mReallLocation = location.getReallLocation();
            // A fix is silently dropped when no callback is set or the city is blank.
            if (mLocationResultListener != null && location != null && !AppHelper.isBlank(location.getCity())) {
                //定位成功
                try {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String addr = location.getAddrStr(); //获取详细地址信息
                    String country = location.getCountry(); //获取国家
                    String province = location.getProvince(); //获取省份
                    String city = location.getCity(); //获取城市
                    String district = location.getDistrict(); //获取区县
                    String street = location.getStreet(); //获取街道信息
                    String adcode = location.getAdCode(); //获取adcode
                    String town = location.getTown();
                    String locationDescribe = location.getLocationDescribe();
                    float speed = location.getSpeed();
                    //检测到模拟定位时使用真实位置
                    if (location.getMockGnssStrategy() > 0 && mReallLocation != null) {
                        latitude = mReallLocation.getLatitude();
                        longitude = mReallLocation.getLongitude();
                    }

                    JSONObject jsonObject = new JSONObject();
                    // Numbers are stored as strings through concatenation, so 39.9 becomes "39.9".
                    jsonObject.put("latitude", "" + latitude);
                    jsonObject.put("longitude", "" + longitude);
                    jsonObject.put("addr", addr);
                    jsonObject.put("country", country);
                    jsonObject.put("province", province);
                    jsonObject.put("city", city);
                    jsonObject.put("district", district);
                    jsonObject.put("street", street);
                    jsonObject.put("adcode", adcode);
                    jsonObject.put("town", town);
                    jsonObject.put("locationDescribe", locationDescribe);
                    jsonObject.put("speed", "" + speed);
                    mLocationResultListener.onLocationResult(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
