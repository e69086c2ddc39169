package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.solvoro.base.project.library.api.CustomApi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.observers.DisposableObserver;

/**
 * Passed to a request's execute(): hands the reply to an ApiObserver on the main thread. For
 * ApiCallback<CustomApi<String>, String> the observer receives the whole reply body; for any other
 * data type it receives the envelope's data parsed to that type, and a reply whose success is not
 * "true" becomes an error. The types are read from the subclass, hence the callers'
 * `new ApiCallback<...>(observer) { }`.
 */
public abstract class ApiCallback<T extends CustomApi<R>, R> extends DisposableObserver<String> {

    private static final Gson GSON = new Gson();

    private final ApiObserver<R> observer;

    public ApiCallback(ApiObserver<R> observer) {
        this.observer = observer;
    }

    @Override
    protected void onStart() {
        observer.showLoading();
    }

    @Override
    public void onNext(String body) {
        observer.hideLoading();
        R result;
        try {
            result = convert(body);
        } catch (ApiException e) {
            observer.onError(e);
            return;
        }
        observer.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        observer.hideLoading();
        observer.onError(ApiException.from(e));
    }

    @Override
    public void onComplete() {
    }

    @SuppressWarnings("unchecked")
    private R convert(String body) throws ApiException {
        Type[] types = typeArguments();
        if (types == null || types[1] == String.class) {
            return (R) body;
        }
        CustomApi<R> reply;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = json.get("data");
            if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                json.add("data", parsed(data.getAsString(), data));
            }
            reply = GSON.fromJson(json, types[0]);
        } catch (JsonParseException | IllegalStateException e) {
            reply = null;
        }
        if (reply == null) {
            throw new ApiException(-1, "数据解析失败");
        }
        if (!reply.isSuccess()) {
            throw new ApiException(code(reply.getErrCode()), reply.getMessage());
        }
        return reply.getData();
    }

    /** The server sends some data as a JSON string holding the object: that JSON, else the string. */
    private static JsonElement parsed(String text, JsonElement asIs) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return asIs;
        }
    }

    /** The type arguments given to ApiCallback by the subclass, or null when there are none. */
    private Type[] typeArguments() {
        Class<?> type = getClass();
        while (type.getSuperclass() != ApiCallback.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        return superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments() : null;
    }

    private static int code(String errCode) {
        try {
            return Integer.parseInt(errCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
