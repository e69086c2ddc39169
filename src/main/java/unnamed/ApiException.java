package unnamed;

import java.io.IOException;

/**
 * A failed request as the observers receive it: a code (the HTTP status, the server's errCode, or
 * -1 when there was no answer) and a message to show.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Any failure of a request as an ApiException. */
    static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        return new ApiException(-1, e instanceof IOException ? "网络连接失败，请稍后重试" : "请求失败");
    }
}
