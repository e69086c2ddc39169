/*
 * Shows an app-update dialog over a transparent activity and prepares a download of either a patch
 * or the full package described by the UpdataInfo in the intent. launch stores the callback,
 * anchor view, anchor flag and dialog ratio in static fields before starting the activity, so
 * every instance shares them and the latest launch wins. onCreate reads the info, builds the
 * notifier and download task, then either finishes with a toast when that task is pending, running
 * or complete, or shows the dialog. The dialog reports back through the DialogListener methods,
 * which close the activity or act on the task through the download controller.
 */
package com.solvoro.updatelibrary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.solvoro.updatelibrary.R;
import com.solvoro.updatelibrary.bean.UpdataInfo;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;

import unnamed.ActivityHelper;
import unnamed.AppUpdater;
import unnamed.DownloadController;
import unnamed.DownloadTaskFactory;
import unnamed.PathUtils;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.UpdateNotifier;

/**
 * 版本更新界面
 */
public class VersionUpdateActivity extends FragmentActivity implements UpdateDialog.DialogListener {

  /**
   * onCreate reads the value stored under this key back with getSerializableExtra and casts it to
   * UpdataInfo.
   */
  public static final String EXTRA_UPDATE_INFO = "update_info";
  /**
   * These are set in launch and read later by the new instance, so calling launch again replaces
   * them for any instance still open.
   */
  private static AppUpdater.UpdateCallback listener;
  private static View anchorView;
  private static boolean anchorFlag;
  private static float dialogRatio;

  /**
   * This is set to true in onDestroy and exposed through isActivityDestroyed.
   */
  private boolean destroyed = false;
  public static void launch(Context context, UpdataInfo updataInfo, AppUpdater.UpdateCallback listener, View anchorView, boolean anchorFlag, float dialogRatio) {
    VersionUpdateActivity.listener = listener;
    VersionUpdateActivity.anchorView = anchorView;
    VersionUpdateActivity.anchorFlag = anchorFlag;
    VersionUpdateActivity.dialogRatio = dialogRatio;
    Intent intent = new Intent(context, VersionUpdateActivity.class);
    intent.putExtra(EXTRA_UPDATE_INFO, updataInfo);
    // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private UpdataInfo updateInfo;
  private UpdateDialog updateDialog;
  private DownloadTask downloadTask;
  private UpdateNotifier updateNotifier;
  /**
   * onStart sets this to false and onStop sets it to true.
   */
  private boolean stopped = false;

  private void createNotifier() {
    updateNotifier = new UpdateNotifier(this, updateInfo, listener);
  }

  private void prepareDownloadTask() {
    File targetFile;
    String downloadUrl;
    // The file and url are chosen together, so the task's target always matches its source.
    if (updateInfo.isUpdatePatch()) {
      targetFile = PathUtils.getPatchDownloadFile(this);
      downloadUrl = updateInfo.getPatchPackageUrl();
    } else {
      targetFile = PathUtils.getDownloadFile(this);
      downloadUrl = updateInfo.getUrl();
    }
    downloadTask = DownloadTaskFactory.getInstance().createTask(downloadUrl, targetFile);
  }

  private void showUpdateDialog() {
    // An open dialog is dismissed first so two dialogs are never on screen together.
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.dismiss();
    }
    updateDialog = new UpdateDialog(this, updateInfo, listener);
    updateDialog.setListener(this);
    updateDialog.setHorizontalMarginDp(dialogRatio);
    updateDialog.show();
    // The anchor view is added only after show.
    if(anchorView!=null){
      updateDialog.addPanelView(anchorView,anchorFlag);
    }
  }

  public boolean isActivityDestroyed() {
    return destroyed;
  }

  public UpdateDialog getUpdateDialog() {
    return updateDialog;
  }

  public boolean isStopped() {
    return stopped;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.setup(this);
    // The empty click listener makes the transparent background clickable, so taps on it do
    // nothing.
    RelativeLayout relativeLayout = new RelativeLayout(this);
    relativeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    setContentView(relativeLayout);
    // updateInfo must be set here first, because createNotifier and prepareDownloadTask both read
    // it.
    this.updateInfo = (UpdataInfo) this.getIntent().getSerializableExtra(EXTRA_UPDATE_INFO);
    // create notifier
    createNotifier();
    // prepare download task
    prepareDownloadTask();
    // a download of the same url that is pending or running blocks a new one
    StatusUtil.Status status= StatusUtil.getStatus(downloadTask);
    // This check uses the url and file of the prepared task, patch or full package.
    if(status.equals(StatusUtil.Status.PENDING)||status.equals(StatusUtil.Status.RUNNING)){
      ToastHelper.getInstance().show(this,getString(R.string.updatelibrary_gengxingzhong));
      finish();
      return;
    }

    // check download task
    if (StatusUtil.isCompleted(downloadTask)) {
      ToastHelper.getInstance().show(this,getString(R.string.updatelibrary_gengxingzhong));
      finish();

    } else {
      // show update dialog
      showUpdateDialog();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // release the anchor view
    this.destroyed = true;
    // The static field would otherwise keep the view referenced after this activity is gone.
    if (anchorView!=null) {
      anchorView = null;
    }
  }
  @Override
  protected void onStart() {
    super.onStart();
    this.stopped = false;
  }

  @Override
  protected void onStop() {
    super.onStop();
    this.stopped = true;
  }

  @Override
  public void onIgnore() {
    // The screen is closed first, then any prepared task is cancelled.
    onBackPressed();
    if(downloadTask!=null){
      downloadTask.cancel();
    }

  }

  @Override
  public void onStartDownload(boolean onlyWifi) {
    DownloadController.getInstance().attach(downloadTask, updateNotifier);
    DownloadController.getInstance().cancel(downloadTask.getId());
    DownloadController.getInstance().detach(downloadTask, updateNotifier);
    if (updateDialog != null && updateDialog.isShowing()) {
      updateDialog.showDownloadState(true, onlyWifi);
    }
  }

  @Override
  public void onDismiss(boolean installing) {
    // While installing the activity stays open; any other dismissal closes it.
    if (installing) return;
    this.onBackPressed();
  }

}
