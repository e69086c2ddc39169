/*
 * Declares the Retrofit service: each method posts an OkHttp RequestBody to one relative path from
 * SecurityConstant. It returns an RxJava Observable that emits the server's BaseResponse wrapper
 * with a typed data field. Retrofit generates the implementation at runtime, and
 * RetrofitUtils.getApiUrl returns one for a given base address, so the same paths can target
 * different servers. Every method except the handwriting upload sets a JSON content-type header.
 * RequestUtils composes these Observables with RxHelper.observableIO2Main and subscribes
 * MyObserver instances.
 */
package com.solvoro.sm9library.network;

import static com.solvoro.sm9library.constant.SecurityConstant.BIND_DEVICE;
import static com.solvoro.sm9library.constant.SecurityConstant.BIND_STATUS;
import static com.solvoro.sm9library.constant.SecurityConstant.DOWNLOAD_ENCYPTPRIVATEKEY;
import static com.solvoro.sm9library.constant.SecurityConstant.DOWNLOAD_PUBLICKEY;
import static com.solvoro.sm9library.constant.SecurityConstant.SIGN_CHECK;
import static com.solvoro.sm9library.constant.SecurityConstant.SIGN_UPDATE;
import static com.solvoro.sm9library.constant.SecurityConstant.UNBIND_DEVICE;

import com.solvoro.sm9library.bean.HandResult;
import com.solvoro.sm9library.bean.SecurityKeyDTO;
import com.solvoro.sm9library.network.retrofit.BaseResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 所有接口集合
 */
public interface ApiUrl {

    /**
     * 笔迹上传
     *
     * @param map  参数
     * @return Observable
     */
    @POST(SIGN_CHECK)
    Observable<BaseResponse<HandResult>> upLoadHandWriteTrace(@Body RequestBody map);

    /**
     * 笔迹认证回传证书
     *
     * @param map  参数
     * @return Observable
     */
    @Headers({"Content-Type:application/json"})
    @POST(SIGN_UPDATE)
    Observable<BaseResponse<String>> updateHandWriteStatus(@Body RequestBody map);


    /**
     * 设备绑定状态（是否绑定）
     *
     * @param map
     * @return Observable
     */
    @Headers("Content-Type:application/json")
    @POST(BIND_STATUS)
    Observable<BaseResponse<String>> bindStatusDevice(@Body RequestBody map);


    /**
     * 设备绑定
     * @param map
     */
    @Headers({"Content-Type:application/json"})
    @POST(BIND_DEVICE)
    Observable<BaseResponse<String>> bindDevice(@Body RequestBody map);


    /**
     * 设备解绑
     */
    @Headers({"Content-Type:application/json"})
    @POST(UNBIND_DEVICE)
    Observable<BaseResponse<String>> unbindDevice(@Body RequestBody map);


    /**
     * 获取sm2密钥
     *
     * @param request Map集合
     * @return Observable
     */
    @Headers({"Content-Type:application/json"})
    @POST(DOWNLOAD_ENCYPTPRIVATEKEY)
    Observable<BaseResponse<SecurityKeyDTO>> reqSM2CipherKey(@Body RequestBody request);

    /**
     * Works like reqSM2CipherKey but posts to the public-key path, and its data field is a list of
     * key records rather than one; RequestUtils builds its body from a single seqId string.
     */
    @Headers({"Content-Type:application/json"})
    @POST(DOWNLOAD_PUBLICKEY)
    Observable<BaseResponse<List<SecurityKeyDTO>>> reqAllSM2CipherKey(@Body RequestBody request);
}
