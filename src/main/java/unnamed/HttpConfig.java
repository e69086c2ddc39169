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
}
