/*
 * Adapts RxJava's Observer to the server's BaseResponse wrapper, turning each emission or error
 * into onSuccess or onFailure.
 */
package com.solvoro.sm9library.network.retrofit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 异常/成功/失败 回调处理
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // The flag is compared as the text "true", so null or any other value, even "True", counts
        // as failure; failure then passes getMsg, not getMessage, with a null throwable.
        if ("true".equals(response.getSuccess())) {
            onSuccess(response.getData(), response.getMessage(), response.getErrCode());
        } else {
            onFailure(null, response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = RxExceptionUtil.exceptionHandler(e);
        onFailure(e, errorMsg);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 接口访问成功
     */
    public abstract void onSuccess(T data, String message, String errcode);

    /**
     * 接口访问失败
     */
    public abstract void onFailure(Throwable e, String errorMsg);

}
