/*
 * Starts asynchronous downloads of SM2 key records and passes the results to SMController for
 * local storage. Each method builds a JSON body through RxHelper and wraps the callbacks in a
 * MyObserver. It then subscribes to the matching ApiUrl call, with the request on an IO thread and
 * callbacks on the main thread. postSM2Cipher checks for a stored copy first; postAllSM2CipherKey
 * always requests. The failure callbacks here only log.
 */
package com.solvoro.sm9library.network;

import android.content.Context;
import android.util.Log;

import com.solvoro.sm9library.bean.SecurityKeyDTO;
import com.solvoro.sm9library.network.retrofit.MyObserver;
import com.solvoro.sm9library.network.retrofit.RetrofitUtils;
import com.solvoro.sm9library.network.retrofit.RxHelper;
import com.solvoro.sm9library.sm.SMController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestUtils {

    /**
     * Posts seqId to the ipAddress base address; when the list arrives, it is handed with fileName
     * to SMController.exportAllSM2CipherKey. Returns at once because the request runs
     * asynchronously.
     */
    public static void postAllSM2CipherKey(Context context, String seqId, String fileName, String ipAddress) {
        RequestBody request = RxHelper.convertMapToArrayBody(seqId);
        MyObserver<List<SecurityKeyDTO>> myObserver = new MyObserver<List<SecurityKeyDTO>>(context, false) {
            @Override
            public void onSuccess(List<SecurityKeyDTO> securityKeys, String message, String errcode) {
                //文件下载成功
                SMController.exportAllSM2CipherKey(context, fileName, securityKeys);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                Log.e("RequestUtils", "postAllSM2CipherKey failed: " + message, e);
            }
        };
        RetrofitUtils.getApiUrl(ipAddress)
                .reqAllSM2CipherKey(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(myObserver);
    }

    /**
     * 获取sm2密钥，密文私钥
     *
     * @param context        上下文
     * @param identifyId     身份ID
     * @param keyPurpose     密钥用途
     * @param queryKeyType   密钥类型
     * @param skid           服务器地址
     */
    public static void postSM2Cipher(final Context context, final String identifyId, final String keyPurpose,
                                     String queryKeyType, String skid) {

        // The stored object is cast to SecurityKeyDTO; a null result means nothing is stored yet
        // and leads to the network request below.
        SecurityKeyDTO securityKeyDTO = (SecurityKeyDTO) SMController.readSMCipherKey(context, identifyId, identifyId);
        if (securityKeyDTO != null) {
            //已经下载过，直接使用
            System.out.println("0000publicKey--->:" + securityKeyDTO.getKeyPublic());
        } else {
            //未下载过，从服务器请求
            final Map<String, Object> map = new HashMap<>();
            // These three map keys become the JSON field names the key service receives, since
            // convertMapToBody serializes the map as one JSON object.
            map.put("keyIdentification", identifyId);  //身份识别ID
            map.put("keyType", queryKeyType);
            map.put("keyApplyType", keyPurpose);
            RequestBody request = RxHelper.convertMapToBody(map);
            MyObserver<SecurityKeyDTO> myObserver = new MyObserver<SecurityKeyDTO>(context, false) {
                // Saves the downloaded record with identifyId in both identifier arguments,
                // matching the readSMCipherKey call above.
                @Override
                public void onSuccess(SecurityKeyDTO securityKeyDTO, String message, String errcode) {
                    //文件下载成功
                    SMController.exportSMCipherKey(context, identifyId, identifyId, securityKeyDTO);
                }

                @Override
                public void onFailure(Throwable e, String message) {
                    Log.e("RequestUtils", "postSM2Cipher failed: " + message, e);
                }
            };
            RetrofitUtils.getApiUrl(skid)
                    .reqSM2CipherKey(request)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        }
    }

}
