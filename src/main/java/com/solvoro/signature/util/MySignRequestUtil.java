/*
 * Sends a signing device's requests to a backend: bind, check binding, unbind, upload a
 * handwriting image with its form fields, and report a signature's pass status. Each method packs
 * its arguments and the device number from TermianlUtils into a request body. It then calls the
 * matching endpoint on RetrofitUtils.getApiUrl(baseUrl), composes it with
 * RxHelper.observableIO2Main(context), and subscribes a MyObserver whose callbacks pass the
 * outcome to an optional listener. Results reach callers only through those listeners, never as
 * return values. Both upload methods send whatever file sits at one fixed path on external
 * storage, so that file has to hold the signature image before either is called.
 */
package com.solvoro.signature.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solvoro.signature.util.netinterface.BindDeviceStatusInterface;
import com.solvoro.signature.util.netinterface.HandWritRefreshInterface;
import com.solvoro.signature.util.netinterface.UnBindDeviceStatusInface;
import com.solvoro.signature.view.PaintView;
import com.solvoro.sm9library.bean.HandResult;
import com.solvoro.sm9library.network.retrofit.MyObserver;
import com.solvoro.sm9library.network.retrofit.RetrofitUtils;
import com.solvoro.sm9library.network.retrofit.RxHelper;
import com.solvoro.sm9library.utils.TermianlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MySignRequestUtil {

    /**
     *
     * 绑定设备
     */
    public static void bindDevice(final Context context, String token, final BindDeviceStatusInterface bindDeviceStatusInterface, String authId, String staffId, String postId, String realName, String userName, String company, String phone, String baseUrl,boolean isShowProgress) {
        // Map keys are the field names sent to the server; the device details after the caller's
        // fields are read from the running device on every call.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("authId", authId);
        hashMap.put("staffId", staffId);
        hashMap.put("postId", postId);
        hashMap.put("realName", realName);
        hashMap.put("userName", userName);
        hashMap.put("company", company);
        hashMap.put("phone", phone);
        hashMap.put("deviceNo", TermianlUtils.getDeviceId(context));
        hashMap.put("resolutionRatio", TermianlUtils.getScreenWH(context));
        // The colour field is always sent as "BLACK"; callers cannot change it.
        hashMap.put("color", "BLACK");
        hashMap.put("type", TermianlUtils.getDeviceBrand());
        hashMap.put("model", TermianlUtils.getSystemModel());
        hashMap.put("version", TermianlUtils.getSystemVersion());
        // RxHelper.convertMapToBody turns the map into the request body; the other map-based
        // methods build their bodies the same way.
        RequestBody requestBody = RxHelper.convertMapToBody(hashMap);
        // isShowProgress goes straight to the MyObserver constructor; the check and unbind calls
        // always pass false here.
        MyObserver bindDevice = new MyObserver<String>(context, isShowProgress) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i("solvoro", "result--->" + errorMsg);
                if (bindDeviceStatusInterface != null) {
                    // A failed request reports false with the error message; a null listener means
                    // the outcome is only logged.
                    bindDeviceStatusInterface.bindDeviceStatus(false, errorMsg);
                }
            }

            @Override
            public void onSuccess(String body, String show, String errCode) {
                if (bindDeviceStatusInterface != null) {
                    // Success reports true with errCode and never looks at the code's value,
                    // unlike checkbindStatusDevice and unbindDevice, which accept only "1001".
                    bindDeviceStatusInterface.bindDeviceStatus(true, errCode);
                }
            }
        };

        // Subscribing starts the request; the method itself returns nothing, and the observer
        // above is the only route for the result.
        RetrofitUtils.getApiUrl(baseUrl)
                .bindDevice(requestBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(bindDevice);
    }

    /**
     *
     * 查看该设备是否已经绑定
     */
    public static void checkbindStatusDevice(final Context context, final BindDeviceStatusInterface bindDeviceStatusInterface, String token, String authId, String staffId, String postId, String realName, String baseUrl) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("authId", authId);
        hashMap.put("staffId", staffId);
        hashMap.put("postId", postId);
        hashMap.put("realName", realName);
        hashMap.put("deviceNo", TermianlUtils.getDeviceId(context));
        RequestBody requestBody = RxHelper.convertMapToBody(hashMap);
        // No progress indicator is requested for this check.
        MyObserver<String> myObserver = new MyObserver<String>(context, false) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i("solvoro", "errorMsg--->" + errorMsg);
                if (bindDeviceStatusInterface != null) {
                    bindDeviceStatusInterface.checkBindStatus(false, errorMsg);
                }
            }

            @Override
            public void onSuccess(String body, String show, String errCode) {
                Log.i("solvoro", "errCode--->" + errCode);
                // Only errCode "1001" counts as bound; for example "1002" gives
                // checkBindStatus(false, "1002").
                if (!"1001".equals(errCode)) {
                    if (bindDeviceStatusInterface != null) {
                        bindDeviceStatusInterface.checkBindStatus(false, errCode);
                        // The return stops the listener from also receiving the true call below
                        // for the same response.
                        return;
                    }
                }

                if (bindDeviceStatusInterface != null) {
                    // This call is reached only with "1001", or when the listener is null, in
                    // which case nothing is called.
                    bindDeviceStatusInterface.checkBindStatus(true, errCode);
                }
            }
        };

        RetrofitUtils.getApiUrl(baseUrl)
                .bindStatusDevice(requestBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(myObserver);

    }

    /**
     *
     * 上传图片 后台返回的数据
     */
    public static void postHandWritingByMsg(Context context, HandWritRefreshInterface handWritRefreshInterface, String token, String authId, String staffId, String realName, String businessNo, String appType, String userName, String businessType, String signNodeName, String businessRemark, String postId, String markInfo, String baseUrl) {

        try {
            File file;
            // The upload reads the same fixed path as postHandWritingMsg, so both methods send
            // whichever image was last saved there.
            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath().toString() + "/Writing/Picture/filename.jpg";
            file = new File(filePath);

            //创建 RequestBody，用于封装构建RequestBody
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // The file body is created from the File object; OkHttp reads the file's bytes only
            // when the request body is written, not at this line.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image is sent as part "picFile" with the file's own name as its filename.
            builder.addFormDataPart("picFile", file.getName(), requestFile);

            builder.addFormDataPart("token", token);
            builder.addFormDataPart("authId", authId);
            builder.addFormDataPart("staffId", staffId);
            builder.addFormDataPart("realName", realName);
            builder.addFormDataPart("businessNo", businessNo);
            builder.addFormDataPart("appType", appType);
            builder.addFormDataPart("deviceNo", TermianlUtils.getDeviceId(context));
            builder.addFormDataPart("userName", userName);
            builder.addFormDataPart("businessType", businessType);
            builder.addFormDataPart("signNodeName", signNodeName);
            builder.addFormDataPart("businessRemark", businessRemark);
            builder.addFormDataPart("postId", postId);
            // markInfo comes from the caller here, while postHandWritingMsg takes it from a
            // PaintView.
            builder.addFormDataPart("markInfo", markInfo);

            // This upload never shows a progress indicator; postHandWritingMsg lets the caller
            // choose.
            MyObserver<HandResult> upLoadHandWrite = new MyObserver<HandResult>(context, false) {
                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    Log.i("solvoro", "2result--->" + errorMsg);
                    if (handWritRefreshInterface != null) {
                        handWritRefreshInterface.failure(e, errorMsg);
                    }
                }

                @Override
                public void onSuccess(HandResult body, String show, String errCode) {
                    Log.i("solvoro", "result--->" + body.toString());
                    if (handWritRefreshInterface != null) {
                        // The parsed HandResult is passed to the listener as the server returned
                        // it.
                        handWritRefreshInterface.success(body);
                    }
                }
            };

            RetrofitUtils.getApiUrl(baseUrl)
                    .upLoadHandWriteTrace(builder.build())
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(upLoadHandWrite);
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as an IOException from
            // getCanonicalPath, land here. They reach the listener through failure with the
            // exception's message. Errors after subscribing arrive through onFailure instead.
            e.printStackTrace();
            if (handWritRefreshInterface != null) {
                handWritRefreshInterface.failure(e, e.getMessage());
            }
        }
    }

    /**
     *
     * 上传图片
     */
    public static void postHandWritingMsg(Context context, HandWritRefreshInterface handWritRefreshInterface, String token, String authId, String staffId, String realName, String businessNo, String appType, String userName, String businessType, String signNodeName, String businessRemark, String postId, PaintView paintView, String baseUrl, boolean isShowProgessBar) {
        try {
            File file;
            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath().toString() + "/Writing/Picture/filename.jpg";
            file = new File(filePath);

            //创建 RequestBody，用于封装构建RequestBody
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // As in postHandWritingByMsg, the file is read only when OkHttp writes the body.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            builder.addFormDataPart("picFile", file.getName(), requestFile);

            builder.addFormDataPart("token", token);
            builder.addFormDataPart("authId", authId);
            builder.addFormDataPart("staffId", staffId);
            builder.addFormDataPart("realName", realName);
            builder.addFormDataPart("businessNo", businessNo);
            builder.addFormDataPart("appType", appType);
            builder.addFormDataPart("deviceNo", TermianlUtils.getDeviceId(context));
            builder.addFormDataPart("userName", userName);
            builder.addFormDataPart("businessType", businessType);
            builder.addFormDataPart("signNodeName", signNodeName);
            builder.addFormDataPart("businessRemark", businessRemark);
            builder.addFormDataPart("postId", postId);
            // The handwriting message is taken from paintView at call time, so strokes drawn after
            // this call are not included.
            builder.addFormDataPart("markInfo", paintView.getHandWritingMsg());

            // isShowProgessBar decides whether MyObserver shows progress during this upload.
            MyObserver<HandResult> upLoadHandWrite = new MyObserver<HandResult>(context, isShowProgessBar) {
                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    Log.i("solvoro", "2result--->" + errorMsg);
                    if (handWritRefreshInterface != null) {
                        handWritRefreshInterface.failure(e, errorMsg);
                    }
                }

                @Override
                public void onSuccess(HandResult body, String show, String errCode) {
                    // The body is logged through string concatenation.
                    Log.i("solvoro", "result--->" + body);
                    if (handWritRefreshInterface != null) {
                        handWritRefreshInterface.success(body);
                    }
                }
            };

            RetrofitUtils.getApiUrl(baseUrl)
                    .upLoadHandWriteTrace(builder.build())
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(upLoadHandWrite);
        } catch (Exception e) {
            e.printStackTrace();
            if (handWritRefreshInterface != null) {
                handWritRefreshInterface.failure(e, e.getMessage());
            }
        }
    }

    /**
     *
     * 手写上传的更新状态
     */
    public static void postUpdateHandWritingStatus(final Context context, String token, String signId, String appType, String realName, String authId, String staffId, String postId, boolean status, String baseUrl) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("signId", signId);
        hashMap.put("appType", appType);
        hashMap.put("realName", realName);
        hashMap.put("authId", authId);
        hashMap.put("staffId", staffId);
        hashMap.put("postId", postId);
        // status is sent as the Boolean field "pass"; the map holds Object values so it can mix
        // this with the strings.
        hashMap.put("pass", status);
        hashMap.put("deviceNo", TermianlUtils.getDeviceId(context));
        RequestBody requestBody = RxHelper.convertMapToBody(hashMap);
        // This observer has no listener: failures are only logged and success is ignored, so
        // callers learn nothing about the outcome.
        MyObserver bindDevice = new MyObserver<String>(context, false) {

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i("solvoro", "result--->" + errorMsg);
            }

            @Override
            public void onSuccess(String body, String show, String errCode) {
            }
        };

        // The request is sent the same way as the others, with baseUrl selecting the server.
        RetrofitUtils.getApiUrl(baseUrl)
                .updateHandWriteStatus(requestBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(bindDevice);
    }

    /**
     * 解除设备绑定
     */
    public static void unbindDevice(final Context context, final UnBindDeviceStatusInface unBindDeviceStatusInface, String token, String authId, String staffId, String postId, String realName, String baseUrl) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("authId", authId);
        hashMap.put("staffId", staffId);
        hashMap.put("postId", postId);
        hashMap.put("realName", realName);
        hashMap.put("deviceNo", TermianlUtils.getDeviceId(context));
        // Unbinding sends the same identifying fields as the bind check, without the device
        // details sent by bindDevice.
        RequestBody requestBody = RxHelper.convertMapToBody(hashMap);
        MyObserver unbindDevice = new MyObserver<String>(context, false) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.i("solvoro", "result--->" + errorMsg);
                if (unBindDeviceStatusInface != null) {
                    // Network failure and a rejected unbind both arrive as
                    // unbindDeviceFailure(false), so the listener cannot tell them apart or see an
                    // error message.
                    unBindDeviceStatusInface.unbindDeviceFailure(false);
                }
            }

            @Override
            public void onSuccess(String body, String show, String errCode) {
                Log.i("solvoro", "show--->" + show + "  errCode--->" + errCode);

                // As with the bind check, only errCode "1001" counts as success; for example
                // "1003" ends in unbindDeviceFailure(false).
                if (!"1001".equals(errCode)) {
                    if (unBindDeviceStatusInface != null) {
                        unBindDeviceStatusInface.unbindDeviceFailure(false);
                        return;
                    }
                }

                if (unBindDeviceStatusInface != null) {
                    // Success passes true together with the server's errCode.
                    unBindDeviceStatusInface.unbindDeviceSuccess(true, errCode);
                }

            }
        };

        // Subscribing starts the unbind request, and the result comes back only through the
        // listener.
        RetrofitUtils.getApiUrl(baseUrl)
                .unbindDevice(requestBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(unbindDevice);
    }
}
