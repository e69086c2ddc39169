/*
 * Supplies RxJava helpers for network calls. Two transformers move upstream work to the IO
 * scheduler and delivery to the Android main thread, and two builders turn request data into JSON
 * OkHttp bodies. observableIO2Main also ends the stream on DESTROY when the context is an
 * RxLifecycle activity.
 */
package com.solvoro.sm9library.network.retrofit;

import android.content.Context;
import android.util.Log;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import okhttp3.MediaType;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import org.reactivestreams.Publisher;
import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx操作
 */
public class RxHelper {

    /**
     * IO 主调度器
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn chooses where the request runs and observeOn where observers get
                // results, so callbacks run on the main thread and may update views.
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                return composeContext(context, observable);
            }
        };
    }

    /**
     * FlowableScheduler
     */
    public static <T> FlowableTransformer<T, T> flowableIO2Main() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Unlike the Observable version, this takes no context and adds no lifecycle
                // binding.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 在生命周期组件中，页面销毁时自动解除订阅
     */
    private static <T> ObservableSource<T> composeContext(Context context, Observable<T> observable) {
        // The checks run in order and the first matching activity type wins; any other context,
        // including an application context or null, passes the stream through unbound.
        if (context instanceof RxActivity) {
            return observable.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return observable.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        return observable;
    }

    public static RequestBody convertMapToBody(final Map<?, ?> map) {
        // For example, a map holding keyType mapped to "1" becomes the body {"keyType":"1"} with
        // the UTF-8 JSON media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
    }
    public static RequestBody convertMapToArrayBody(String map) {
        Log.i("sm9library","parems-->"+map);
        // Arrays.asList wraps the single string and List.toString prints it, so a value "abc"
        // becomes the body [abc], brackets without quotes.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Arrays.asList(map).toString());
    }
}
