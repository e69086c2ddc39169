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
}
