/*
 * Stand-in for RxEasyHttp's DownloadRequest (com.zhouyou:rxeasyhttp, not served): fetches the file
 * with OkHttp on an I/O thread into savePath/saveName and reports progress, the saved path and the
 * end (or the failure) to the observer on the main thread.
 */
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.ApiException;
import unnamed.DownloadObserver;

public class DownloadRequest {

    private final String url;
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public void execute(DownloadObserver<String> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            File file = new File(savePath, saveName);
            try (Response response = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new ApiException(response.code(), "下载失败(" + response.code() + ")");
                }
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        main.post(() -> observer.onProgress(current, total, false));
                    }
                }
                final long size = done;
                main.post(() -> {
                    observer.onProgress(size, size, true);
                    observer.onNext(file.getAbsolutePath());
                    observer.onComplete();
                });
            } catch (Exception e) {
                ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(-1, "下载失败");
                main.post(() -> observer.onError(error));
            }
        });
    }
}
