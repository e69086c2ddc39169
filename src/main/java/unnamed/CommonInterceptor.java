package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds HttpConfig's common headers and parameters to every request that lacks them, so requests
 * built without them (such as the start-up base-URL request) carry them too.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : HttpConfig.getInstance().getHeaders().headersMap.entrySet()) {
            if (request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : HttpConfig.getInstance().getParams().urlParamsMap.entrySet()) {
            if (request.url().queryParameter(param.getKey()) == null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.proceed(builder.url(url.build()).build());
    }
}
