package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener (Luban is not served): told on the main thread when a
 * compression starts, with the resulting file, or with the failure.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
