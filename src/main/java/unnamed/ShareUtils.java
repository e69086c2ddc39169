/*
 * Shares a string through the system share chooser. A URL is downloaded on a background AsyncTask
 * into the app's external downloads folder and the saved file is shared. An existing file path is
 * shared as a file, and any other string is shared as plain text. A loading dialog is shown during
 * the URL download and dismissed when the task ends.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 分享工具类
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";
    /**
     * Used to start the chooser, build file URIs and resolve MIME types.
     */
    private Context context;
    /**
     * Created on first use and reused for later shares from the same instance.
     */
    private LoadingHelper loadingDialog;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * 分享文本或文件
     *
     * @param content 可以是文本内容、文件地址或文件 URL
     */
    public void share(String content) {
        // 如果 content 是 URL，异步下载文件后分享
        if (RegexUtils.isURL(content)) {
            // The loading dialog opens before the task starts, and onPostExecute closes it whether
            // or not the download succeeded.
            showLoading();
            new DownloadTask().execute(content);
        } else if (FileUtils.isFileExists(content)) {
            // 如果 content 是文件路径，直接分享文件
            File file = FileUtils.getFileByPath(content);
            shareFile(file);
        } else {
            // 否则，按文本内容分享
            shareText(content);
        }
    }

    /**
     * 分享文本内容
     *
     * @param text 文本内容
     */
    private void shareText(String text) {
        // The chooser title passed to createChooser is the fixed string used for file shares as
        // well.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 下载文件并分享
     *
     * @param fileUrl 文件的 URL 地址
     */
    private void downloadAndShare(String fileUrl) {
        showLoading();

        // 指定保存路径
        String savePath = PathUtils.getExternalAppCachePath()+"/share";
        // 保存文件名称
        String fileName = FileUtils.getFileName(fileUrl);
        com.zhouyou.http.EasyHttp.downLoad(fileUrl)
                //设置保存路径和文件名称
                .savePath(savePath).saveName(fileName)
                .execute(new DownloadObserver<String>() {
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onProgress(long currentSize, long totalSize, boolean done) {
                    }
                    @Override
                    public void onNext(String s) {
                        dismissLoading();
                        File file = FileUtils.getFileByPath(s);
                        shareFile(file);
                    }
                    @Override
                    public void onError(ApiException e) {}
                });
    }


    /**
     * 分享文件
     *
     * @param file 文件对象
     */
    public void shareFile(File file) {
        // A null or missing file is ignored silently, with no chooser and no message.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri fileUri;
            // From Android N on, FileProvider gives a content URI. The authority is the package
            // name plus ".fileprovider" and must match a provider declared by the app, and
            // getUriForFile throws IllegalArgumentException for a file outside that provider's
            // configured paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //为 Android 7.0 及更高版本的 FileProvider 获取 Uri
                fileUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileprovider", file);
                //授予对 Uri 的读取权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                //为较早版本的 Android 获取文件 Uri
                fileUri = Uri.fromFile(file);
            }
            // 添加文件 URI 和类型
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The MIME type comes from the content resolver for the URI just built.
            intent.setType(context.getContentResolver().getType(fileUri));
            // setFlags replaces every earlier flag, including the read grant added above, so the
            // next line adds the grant again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(intent, "分享到");
            // 检查是否有应用可以处理此 Intent
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooserIntent);
            } else {
                // 提示没有应用可以处理此类型文件
                ToastUtils.showShort("没有发现可处理该类型文件应用");
            }
        }
    }

    /**
     * 显示 Loading 弹框
     */
    private void showLoading() {
        // The animation name is set only once, when the helper is first created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper();
            // 设置动画资源名称
            loadingDialog.setAnimation("loading.json");
        }
        loadingDialog.show(context);
    }

    /**
     * 关闭 Loading 弹框
     */
    private void dismissLoading() {
        // Does nothing if loading was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Downloads one URL off the main thread and returns the saved File, or null on an I/O failure.
     * The result is handled in onPostExecute on the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... params) {
            String fileUrl = params[0];
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setRequestMethod("GET");
                    connection.connect();

                    // Saves under the app's external downloads directory, named by the last part
                    // of the URL. An existing file with that name is overwritten.
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FileUtils.getFileName(fileUrl));
                    // Both streams close when the copy ends or fails, before the connection is
                    // disconnected in finally.
                    try (InputStream inputStream = connection.getInputStream();
                         FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    return file;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Only IOException is caught; the failure is logged and null is returned.
                Log.e(TAG, "下载文件失败: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // 下载失败时也要关闭 Loading
            dismissLoading();
            // A failed download dismisses the loading dialog but shares nothing and shows no
            // message.
            if (file != null) {
                shareFile(file);
            }
        }
    }

    /** 分享文件：文件路径或文件 URL（先下载） */
    public void shareFile(String fileUrlOrPath) {
        // Delegates to share, so a string that is neither a URL nor an existing file is shared as
        // text.
        share(fileUrlOrPath);
    }
}
