/*
 * Stand-in for RxEasyHttp's GetRequest (com.zhouyou:rxeasyhttp, not served; the sources import it
 * as unnamed.GetRequest): a GET whose parameters go into the query string.
 */
package unnamed;

import com.zhouyou.http.request.BaseRequest;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(HttpUrl url) {
        return new Request.Builder().url(withParams(url)).get();
    }
}
