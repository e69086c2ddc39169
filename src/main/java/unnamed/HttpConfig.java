package unnamed;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

/**
 * The common headers and parameters that requests carry (callers pass them to each request, and
 * CommonInterceptor adds them to the rest). None are known beyond the session headers, which the
 * interceptor in AppStartTaskNetWork adds, so the sets are empty. Each call returns a new set.
 */
public class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public HttpHeaders getHeaders() {
        return new HttpHeaders();
    }

    public HttpParams getParams() {
        return new HttpParams();
    }

    /** The request body as JSON. */
    public String toJsonBody(java.util.Map<String, ?> params) {
        return com.blankj.utilcode.util.GsonUtils.toJson(params);
    }

    public String buildBody(java.util.Map<String, ?> params) {
        return toJsonBody(params);
    }

    public HttpHeaders headers() {
        return getHeaders();
    }

    public HttpParams params() {
        return getParams();
    }

    public String getJsonBody(java.util.Map<String, ?> params) {
        return toJsonBody(params);
    }

    public HttpParams getCommonParams() {
        return getParams();
    }

    /** The parameters as a JSON body. */
    public String buildBody(HttpParams params) {
        return toJsonBody(params.urlParamsMap);
    }

    public String toJson(java.util.Map<String, ?> params) {
        return toJsonBody(params);
    }

    private android.graphics.Typeface iconFont;

    /** The icon font (assets/iconfont.ttf) that TextViewIcon draws its glyphs in. */
    public android.graphics.Typeface getTypeface(android.content.Context context) {
        if (iconFont == null) {
            iconFont = android.graphics.Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        return iconFont;
    }

    public HttpParams getRequestOption() {
        return getParams();
    }

    public HttpParams getHttpsConfig() {
        return getParams();
    }

    /** 统一requestParams处理: the common parameters added to the query of each request. */
    public okhttp3.Interceptor getParamsInterceptor() {
        return chain -> {
            okhttp3.HttpUrl.Builder url = chain.request().url().newBuilder();
            for (java.util.Map.Entry<String, String> param : getParams().urlParamsMap.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            return chain.proceed(chain.request().newBuilder().url(url.build()).build());
        };
    }

    /** 统一requestBody处理: the common headers added to each request that has a body. */
    public okhttp3.Interceptor getBodyInterceptor() {
        return chain -> {
            okhttp3.Request.Builder request = chain.request().newBuilder();
            for (java.util.Map.Entry<String, String> header : getHeaders().headersMap.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        };
    }

    /**
     * 统一解密服务器返回的数据: the reply's "data" is SM4 ciphertext (hex) under the app's symmetric
     * key; the reply is handed on with "data" as the decrypted JSON object.
     */
    public okhttp3.Interceptor getResponseDecoder() {
        return chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            okhttp3.ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return response;
            }
            okhttp3.MediaType type = body.contentType();
            String text = com.solvoro.sm9library.sm.SMController.decryptBySMString("YOUR_SYMMETRY_KEY", body.string());
            return response.newBuilder().body(okhttp3.ResponseBody.create(type, text)).build();
        };
    }
}
