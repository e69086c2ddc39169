/*
 * Stand-in for RxEasyHttp's PostRequest (com.zhouyou:rxeasyhttp, not served; the sources import it
 * as unnamed.PostRequest): a request with a body, sent as POST or PUT. With a JSON body set by
 * upJson the parameters go into the query string; without one they are sent as a form.
 */
package unnamed;

import com.zhouyou.http.request.BaseRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String method;
    private String json;

    public PostRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /** Files sent as multipart parts under key (with the parameters as text parts); progress is not reported. */
    public PostRequest uploadFiles(String key, java.util.List<java.io.File> files, ProgressListener listener) {
        for (java.io.File file : files) {
            this.files.add(new java.util.AbstractMap.SimpleEntry<>(key, file));
        }
        return this;
    }

    /** One file sent as a multipart part under key, named fileName; progress is not reported. */
    public PostRequest params(String key, java.io.File file, String fileName, ProgressListener listener) {
        this.files.add(new java.util.AbstractMap.SimpleEntry<>(key, file));
        return this;
    }

    private final java.util.List<Map.Entry<String, java.io.File>> files = new java.util.ArrayList<>();

    @Override
    protected Request.Builder build(HttpUrl url) {
        if (!files.isEmpty()) {
            okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, java.io.File> file : files) {
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            return new Request.Builder().url(url).method(method, body.build());
        }
        if (json != null) {
            return new Request.Builder().url(withParams(url)).method(method, RequestBody.create(JSON, json));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).method(method, form.build());
    }

    /** The reply is handed to the callback as the decoder (an interceptor on the response) leaves it. */
    public PostRequest decoder(okhttp3.Interceptor decoder) {
        return addInterceptor(decoder);
    }
}
