/*
 * Builds and caches one ApiUrl proxy per base URL. Each proxy has its own OkHttpClient with
 * 30-second connect and read timeouts and LogInterceptor, Gson conversion and RxJava2 call
 * adapters.
 */
package com.solvoro.sm9library.network.retrofit;

import com.solvoro.sm9library.network.ApiUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工厂：每个服务地址一个 ApiUrl 实例
 */
public class RetrofitUtils {

    private static final Map<String, ApiUrl> API_URLS = new HashMap<>();

    /**
     * synchronized guards the plain HashMap, so two first calls for one URL build one proxy. A
     * null baseUrl throws at endsWith.
     */
    public static synchronized ApiUrl getApiUrl(String baseUrl) {
        // Normalised so that x/api and x/api/ share one cache entry; Retrofit also rejects a base
        // URL whose path lacks the trailing slash.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        ApiUrl apiUrl = API_URLS.get(url);
        if (apiUrl == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor())
                    .build();
            apiUrl = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiUrl.class);
            API_URLS.put(url, apiUrl);
        }
        return apiUrl;
    }
}
