/*
 * Collects device details as plain strings: an identifier, the screen size in pixels, and the
 * model, brand and OS release from Build. All methods are static and keep no state, so they can be
 * called in any order. Only getDeviceId and getScreenWH need a Context, and getScreenWH needs that
 * Context to be an Activity.
 */
package com.solvoro.sm9library.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

public class TermianlUtils {
    //设备id
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context mContext){
        // A one-element array holds the result; each branch writes index 0, which is returned as
        // stored, including a null from Settings.Secure.getString.
        String deviceId[]= {""};
        // On API 26 and above the ANDROID_ID is used directly, with no READ_PHONE_STATE check.
        if (Build.VERSION.SDK_INT >= 26) {   //8.0以上
            deviceId[0] = Settings.Secure.getString(
                    mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // Below API 26 the telephony id is read only when READ_PHONE_STATE is granted;
            // otherwise ANDROID_ID is used.
            int hasReadPhonePermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhonePermission == PackageManager.PERMISSION_GRANTED) {//读取手机权限
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);//获取用户的唯一识别码
                // getDeviceId is called twice; a null first result falls back to ANDROID_ID.
                if (tm.getDeviceId() != null)
                    deviceId[0] = tm.getDeviceId();
                else
                    deviceId[0] = Settings.Secure.getString(
                            mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }else {
                deviceId[0] = Settings.Secure.getString(
                        mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId[0];
    }

    //屏幕宽高
    public static String getScreenWH(Context context){
        // The cast requires an Activity; an application or service context throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width comes first, e.g. 1080 by 1920 pixels gives "1080*1920".
        return width+"*"+height;
    }

    //手机型号
    public static String getSystemModel(){
        return android.os.Build.MODEL;
    }

    //手机品牌
    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    //手机系统版本号
    public static String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
}
