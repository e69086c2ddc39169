package com.solvoro.updatelibrary.bean;

import com.liulishuo.okdownload.DownloadTask;

import unnamed.DownloadCause;

/**
 * Bundles the update info, its download task and the cause into one object. Nothing is checked, so
 * any of the three may be null and each can be replaced later.
 */
public class AppUpdateEvent {

    public AppUpdateEvent(UpdataInfo mUpdataInfo, DownloadTask mDownloadTask, DownloadCause mCause) {
        this.mUpdataInfo = mUpdataInfo;
        this.mDownloadTask = mDownloadTask;
        this.mCause = mCause;
    }

    private UpdataInfo mUpdataInfo;
    private DownloadTask mDownloadTask;
    private DownloadCause mCause;

    public DownloadCause getCause() {
        return mCause;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    public UpdataInfo getUpdataInfo() {
        return mUpdataInfo;
    }

    public void setCause(DownloadCause mCause) {
        this.mCause = mCause;
    }

    public void setDownloadTask(DownloadTask mDownloadTask) {
        this.mDownloadTask = mDownloadTask;
    }

    public void setUpdataInfo(UpdataInfo mUpdataInfo) {
        this.mUpdataInfo = mUpdataInfo;
    }
}
