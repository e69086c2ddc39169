/*
 * Runs app self-update through the AppUpdater tied to each context, and downloads an H5 resource
 * bundle with okdownload, behind UpdateService with one lazily created shared instance.
 * checkUpdate starts a forced or normal check against a URL. It then installs a callback that
 * clears the cache on forced updates and starts the package download when the check task ends.
 * startDownLoadTask records the DownLoadH5Utils, builds a task from its URL and directory, and
 * runs it with one shared listener that mostly logs. Only a completed download reaches back, by
 * calling onDownloadComplete on the most recently recorded helper.
 */
package com.solvoro.base.project.updatemodule;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.solvoro.base.project.library.api.UpdateModel;
import com.solvoro.updatelibrary.bean.AppUpdateEvent;
import com.solvoro.updatelibrary.bean.UpdataInfo;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.AppUpdater;
import unnamed.DownLoadH5Utils;
import com.liulishuo.okdownload.core.cause.EndCause;
import unnamed.DownloadQueue;
import unnamed.DownloadTaskFactory;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import unnamed.UpdateService;

public class UpdateUtil implements UpdateService {

    private static UpdateUtil instance;

    public static UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    @Override
    public void updateInit(Context context) {
        AppUpdater.getInstance(context).useDefaultDownloader();
    }

    @Override
    public void checkUpdate(Context context, boolean isForce, String strUrl) {
        // isForce only chooses between updateForced and updateNormal; both receive the same check
        // URL.
        if (isForce) {
            AppUpdater.getInstance(context).updateForced(strUrl);
        } else {
            AppUpdater.getInstance(context).updateNormal(strUrl);
        }

        // The callback is set after the check starts and replaces any callback from an earlier
        // call, so each event goes to whichever callback is installed when it fires.
        AppUpdater.getInstance(context).setCallback(new AppUpdater.UpdateCallback() {
            @Override
            public void dealForceUpdate() {
                // On a forced update the app cache is cleared.
                AppHelper.clearCache();
            }

            @Override
            public void taskEnd(AppUpdateEvent event) {
                // When the check task ends, the download starts on the same context's AppUpdater,
                // passing the end event along.
                AppUpdater.getInstance(context).startDownload(context, event);
            }

            @Override
            public void getUpdataInfo(UpdataInfo updataInfo) {
                // Copies every update field into an UpdateModel; with null info the model keeps
                // its default values.
                UpdateModel updateModel = new UpdateModel();
                if (updataInfo != null) {
                    updateModel.setVersion(updataInfo.getVersion());
                    updateModel.setUrl(updataInfo.getUrl());
                    updateModel.setDescription(updataInfo.getDescription());
                    updateModel.setUpdatelog(updataInfo.getUpdatelog());
                    updateModel.setForce(updataInfo.getForce());
                    updateModel.setVersionName(updataInfo.getVersionName());
                    updateModel.setPreVersion(updataInfo.getPreVersion());
                    updateModel.setPatchPackageUrl(updataInfo.getPatchPackageUrl());
                    updateModel.setTotalPackageFileMD5(updataInfo.getTotalPackageFileMD5());
                    updateModel.setPatchPackageFileMD5(updataInfo.getPatchPackageFileMD5());
                    updateModel.setUpdatePatch(updataInfo.isUpdatePatch());
                }
            }
        });
    }

    @Override
    public boolean findNewVersion(Context context) {
        return AppUpdater.getInstance(context).isNewVersionAvailable();
    }

    @Override
    public void setHorizontalSpace(Context context, float v) {
        AppUpdater.getInstance(context).setProgressTotal(v);
    }

    @Override
    public void setCustomView(Context context, View view) {
        AppUpdater.getInstance(context).setCustomView(view, true);
    }

    @Override
    public void dealUpdateActivityResult(int requestCode, int resultCode, Context context) {
        AppUpdater.getInstance(context).onActivityResult(requestCode, resultCode, context);
    }

    //下载H5资源相关
    DownloadListener4WithSpeed downloadListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            LogUtils.e("DownloadTask", "infoReady");
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator cause) {
            LogUtils.e("DownloadTask", "progressBlock");
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator cause) {
            // Each progress step logs the number of bytes downloaded so far.
            LogUtils.e("DownloadTask", "progress" + currentOffset);
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, @NonNull SpeedCalculator cause) {
            LogUtils.e("DownloadTask", "blockEnd");
        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            LogUtils.e("DownloadTask", "taskStart");
        }


        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator model) {

            // Only COMPLETED triggers onDownloadComplete, and only when a helper is set; ERROR is
            // just logged, and other causes such as CANCELED are ignored.
            if (cause.equals(EndCause.COMPLETED)) {
                LogUtils.e("DownloadTask", "taskEndsuccess");
                if (downLoadH5Utils != null)
                    downLoadH5Utils.onDownloadComplete();
            } else if (cause.equals(EndCause.ERROR)) {
                LogUtils.e("DownloadTask", "taskEnderror");
            }
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            LogUtils.e("DownloadTask", "connectStart");
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            LogUtils.e("DownloadTask", "connectEnd");

        }
    };

    /**
     * Set by startDownLoadTask and read by the listener's taskEnd; it is declared after the
     * listener, but that is safe because it is only read when a task ends.
     */
    private DownLoadH5Utils downLoadH5Utils;

    @Override
    public void startDownLoadTask(Context context, DownLoadH5Utils downLoadH5Utils) {

        this.downLoadH5Utils = downLoadH5Utils;
        // With a null helper the task is still created, from an empty URL and a null directory.
        String url = "";
        File parentFile = null;
        if (downLoadH5Utils != null) {
            parentFile = downLoadH5Utils.getSaveDir();
            url = downLoadH5Utils.getUrl();
        }
        DownloadTask task = DownloadTaskFactory.getInstance()
                .createTask(url, parentFile);
        DownloadQueue.getInstance()
                .bindListener(task, downloadListener4WithSpeed);
        // Any task with the same id is cancelled first, so a restart replaces the running download
        // instead of running two; the cancelled one ends with CANCELED, which the listener
        // ignores.
        DownloadQueue.getInstance().cancel(task.getId());
        DownloadQueue.getInstance().start(task, downloadListener4WithSpeed);
    }
}
