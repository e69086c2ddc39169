/*
 * Bundles an update descriptor with an okdownload DownloadTask and the EndCause reported for it,
 * so one object can carry all three to whoever receives the event. The constructor stores its
 * arguments without checking them, so any of the three may be null, and each setter can later
 * replace one.
 */
package com.solvoro.updatelibrary.bean;

import com.liulishuo.okdownload.DownloadTask;

import com.liulishuo.okdownload.core.cause.EndCause;

public class AppUpdateEvent {

    public AppUpdateEvent(UpdataInfo mUpdataInfo, DownloadTask mDownloadTask, EndCause mCause) {
        this.mUpdataInfo = mUpdataInfo;
        this.mDownloadTask = mDownloadTask;
        this.mCause = mCause;
    }

    private UpdataInfo mUpdataInfo;
    private DownloadTask mDownloadTask;
    private EndCause mCause;

    public EndCause getCause() {
        return mCause;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    public UpdataInfo getUpdataInfo() {
        return mUpdataInfo;
    }

    public void setCause(EndCause mCause) {
        this.mCause = mCause;
    }

    public void setDownloadTask(DownloadTask mDownloadTask) {
        this.mDownloadTask = mDownloadTask;
    }

    public void setUpdataInfo(UpdataInfo mUpdataInfo) {
        this.mUpdataInfo = mUpdataInfo;
    }
}
