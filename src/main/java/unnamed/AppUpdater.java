/*
 * Checks a server for a newer app version and decides whether to show the update screen, keeping
 * all settings and the last result in one process-wide instance. Callers obtain the instance,
 * choose a checker with useDefaultDownloader and set an optional callback, custom view and
 * progress total. They then call startUpdate or one of its two shortcuts. startUpdate stores the
 * flags and passes itself and the URL to the checker. Results arrive in onCheckResult, which
 * compares the server version with the installed version code and either launches
 * VersionUpdateActivity or shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvoro.updatelibrary.R;
import com.solvoro.updatelibrary.activity.VersionUpdateActivity;
import com.solvoro.updatelibrary.bean.AppUpdateEvent;
import com.solvoro.updatelibrary.bean.UpdataInfo;

import java.io.File;

public class AppUpdater implements UpdateListener {
  private UpdataInfo updateInfo;
  private Context context;
  private boolean showToast = true;

  private boolean showDialog;

  private boolean forceUpdate = false;
  private float progressTotal = 100f; //进度总大小，默认使用100
  /**
   * Installed version code, read once when the instance is created and compared with the server
   * version on every check.
   */
  private int currentVersion;

  private String url;

  private UpdateChecker updateChecker;
  private UpdateCallback callback;

  //自定义view
  private View view;

  public AppUpdater setCallback(UpdateCallback callback) {
    this.callback = callback;
    return this;
  }

  public AppUpdater setCustomView(View view, boolean showDialog) {
    this.view = view;
    this.showDialog = showDialog;
    return this;
  }

  /**
   * 设置进度总长度
   */
  public AppUpdater setProgressTotal(float progressTotal) {
    this.progressTotal = progressTotal;
    return this;
  }

  /**
   * volatile so the double-checked locking in getInstance never hands another thread a partly
   * constructed instance.
   */
  private volatile static AppUpdater instance;

  private AppUpdater(Context context) {
    this.context = context.getApplicationContext();
    this.currentVersion = ApkUtils.getVersionCode(this.context);
  }

  /**
   * 单例模式
   */
  public static AppUpdater getInstance(Context context) {
    // Only the first call's context is used; later calls return the existing instance and ignore
    // their argument.
    if (instance == null) {
      synchronized (AppUpdater.class) {
        if (instance == null) {
          instance = new AppUpdater(context);
        }
      }
    }
    return instance;
  }

  //使用默认的更新checker
  public AppUpdater useDefaultDownloader() {
    updateChecker = new DefaultUpdateChecker();
    // Returns the singleton, which is this same object because the private constructor is only
    // reached through getInstance.
    return instance;
  }

  public void startDownload(Context context, AppUpdateEvent event) {
    UpdateDownloader.getInstance().startDownload(context, event.getUpdataInfo(), event.getDownloadTask(), callback, view, showDialog, progressTotal);
  }

  public void updateNormal(String url) {
    startUpdate(url, false, false);
  }

  public void updateForced(String url) {
    startUpdate(url, true, true);
  }

  /**
   * 开启自动更新
   * @param url 服务器检查更新的地址
   * @param showToast 是否显示Toast
   * @param forceUpdate 是否强制更新
   */
  public void startUpdate(String url, boolean showToast, boolean forceUpdate) {
    this.url = url;
    this.showToast = showToast;
    this.forceUpdate = forceUpdate;
    // Without a checker, which only useDefaultDownloader sets, the call records the flags and
    // nothing is checked.
    if (updateChecker != null) {
      updateChecker.check(this, url);
    }
  }

  /**
   * 检测监听回调
   * @param status 返回的状态（0 成功，-1 出错）
   * @param appInfo 更新的信息
   */
  @Override public void onCheckResult(int status, UpdataInfo appInfo) {
    // Any status other than 0 and -1 is ignored without feedback.
    switch (status) {
      case 0:
        updateInfo = appInfo;
        if (callback != null) {
          callback.getUpdataInfo(updateInfo);
        }
        // -1 stays when a version string is empty or not an integer, so such a reply fails the
        // comparison below for any installed code of zero or more.
        int newVersion = -1;

        int newPreVersion = -1;

        if(!UpdateTextUtils.isEmpty(updateInfo.getVersion())){
          try {
            newVersion = Integer.parseInt(updateInfo.getVersion());
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }


        if(!UpdateTextUtils.isEmpty(updateInfo.getPreVersion())){
          try {
            newPreVersion = Integer.parseInt(updateInfo.getPreVersion());
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }

        // Example: with installed code 5, server version "6", preVersion "5" and a non-empty patch
        // URL, the update is marked as a patch; with preVersion "4" the flag is left untouched.
        if (newVersion > currentVersion) {
          if (currentVersion == newPreVersion && !UpdateTextUtils.isEmpty(updateInfo.getPatchPackageUrl())) {
            updateInfo.setUpdatePatch(true);
          }

          // A check that shows toasts is treated as forced, so startUpdate(url, true, false) still
          // opens the screen for a version the user skipped, while updateNormal leaves both flags
          // false. The field keeps this value until the next startUpdate.
          if (showToast && !forceUpdate) forceUpdate = true;
          updateInfo.ingore = forceUpdate;
          // A missing or empty server force flag is read as "false".
          String ingore=updateInfo.getForce();
          if(TextUtils.isEmpty(ingore)){
            ingore="false";
          }
          // 如果忽略版本更新，则不继续弹出提示窗口
          if (!UpdatePreferences.getBoolean(context, "ingore" + newVersion) || "true".equals(ingore) || forceUpdate) {
            VersionUpdateActivity.launch(context, updateInfo, callback, view, showDialog, progressTotal);
          }
        } else {
          if (showToast) {
            UpdateToast.getInstance().show(context, context.getString(R.string.updatelibrary_newversionnow));
          }
        }
        break;

      case -1:
        if (showToast) {
          UpdateToast.getInstance().show(context, context.getString(R.string.updatelibrary_errorservice));
        }
        break;
    }
  }

  /**
   * 回调监听接口
   */
  public interface UpdateCallback {

    void taskEnd(AppUpdateEvent downloadEvent);

    void getUpdataInfo(UpdataInfo data);

    void dealForceUpdate();
  }

  public UpdataInfo getUpdataInfo2() {
    // Never returns null: before any successful check it returns a fresh empty UpdataInfo.
    return updateInfo == null ? new UpdataInfo() : updateInfo;
  }

  public boolean isNewVersionAvailable() {
    int newVersion = -1;
    if (updateInfo != null && !UpdateTextUtils.isEmpty(updateInfo.getVersion())) {
      try {
        newVersion = Integer.parseInt(updateInfo.getVersion());
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return newVersion > currentVersion;
  }

  /**
   * 获取安装包的路径
   */
  private String getDownloadPath() {
    // Creates the download directory if absent, then returns the package's absolute path only when
    // a file named after the update URL already exists there; otherwise it returns an empty
    // string.
    String parent = DownloadPathUtils.getDownloadDir(context).getAbsolutePath();
    if (!new File(parent).exists()) {
      new File(parent).mkdirs();
    }
    File file = null;
    if (updateInfo != null && !UpdateTextUtils.isEmpty(updateInfo.getUrl())) {
      file = new File(parent, DownloadPathUtils.getFileName(updateInfo.getUrl()));
    }
    return file != null && file.exists() ? file.getAbsolutePath() : "";
  }

  /**
   * activity结果回调，安装已下载的安装包
   */
  public void onActivityResult(int requestCode, int resultCode, Context context) {
    // Installs only for this request code with a RESULT_OK result, and only when getDownloadPath
    // finds a downloaded file.
    if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
      if (!UpdateTextUtils.isEmpty(getInstance(context).getDownloadPath())) {
        ApkUtils.install(new File(getInstance(context).getDownloadPath()), context);
      }
    }
  }
}
