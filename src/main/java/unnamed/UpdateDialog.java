/*
 * Shows an app-update prompt with three panels, for before download, downloading and done, sharing
 * one cancel and one submit button whose labels change with the state. onCreate inflates the
 * layout, sizes the window, fills in the changelog and version, and wires the buttons. The force
 * flag, read once as the string "true", decides whether cancel hands off to the update callback or
 * dismisses, and whether submit may close the dialog. The first submit tap asks the listener to
 * start a download; later taps restart a pending event's download or close.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvoro.updatelibrary.R;
import com.solvoro.updatelibrary.bean.AppUpdateEvent;
import com.solvoro.updatelibrary.bean.UpdataInfo;

/**
 * 版本更新dialog弹窗
 */
public class UpdateDialog extends Dialog {
  /** * 管理新增dialog面板，用户可以自定义面板内容 */
  private LinearLayout notUpdatePanel;
  /** * 下载中面板 */
  private LinearLayout updatingPanel;
  /** * 下载完成面板 */
  private LinearLayout updateDonePanel;
  /** * 下载进度 */
  private ProgressBar progressBar;
  private TextView percentText;
  /** * 取消 暂不更新 */
  private TextView cancelButton;
  /** * 确定 立即更新 */
  private TextView submitButton;
  /** * 是否第一次点击下载按钮 */
  private boolean downloadStarted = false;
  private UpdataInfo updateInfo;
  /**
   * Set through setPendingEvent; when present, a later submit tap restarts the download with it
   * instead of closing.
   */
  private AppUpdateEvent pendingEvent;
  private DialogListener listener;
  // Dialog可左右边距
  private float horizontalMarginDp = 100f;
  private AppUpdater.UpdateCallback updateCallback;

  public UpdateDialog(@NonNull Context context, UpdataInfo updateInfo, AppUpdater.UpdateCallback updateCallback) {
    super(context);
    this.updateInfo = updateInfo;
    this.updateCallback = updateCallback;
  }

  /**
   * 添加面板view 例如发布日志面板等
   *
   * @param v      面板view
   * @param delete 是否清除面板
   */
  public void addPanelView(View v, boolean delete) {
    // Before onCreate has run the panel is null, so both steps do nothing.
    if (delete && null != notUpdatePanel) {
      notUpdatePanel.removeAllViews();
    }
    if (null != notUpdatePanel) {
      notUpdatePanel.addView(v);
    }
  }

  /**
   * 切换面板状态显示
   */
  public void showDownloadState(boolean isUpdateing, boolean forcedupdate) {
    // Needs onCreate to have run, since the panels and buttons are null before then.
    if (isUpdateing) {
      notUpdatePanel.setVisibility(View.GONE);
      updatingPanel.setVisibility(View.VISIBLE);
      cancelButton.setText(getContext().getString(R.string.updatelibrary_cancle));
      submitButton.setText(forcedupdate ? "正在更新" : getContext().getString(R.string.updatelibrary_background));
    } else {
      updatingPanel.setVisibility(View.GONE);
      notUpdatePanel.setVisibility(View.VISIBLE);
      cancelButton.setText(forcedupdate ? getContext().getString(R.string.updatelibrary_saylater) : "忽略更新");
      submitButton.setText(getContext().getString(R.string.updatelibrary_updatenow));
    }
  }

  public void setPendingEvent(AppUpdateEvent event) {
    this.pendingEvent = event;
  }

  /**
   * 更新下载进度
   */
  public void updateProgress(long maxProgress, long currentProgress, String forcedupdate) {
    String cur = Formatter.formatFileSize(getContext(), currentProgress);
    String max = Formatter.formatFileSize(getContext(), maxProgress);
    // The bar gets values cast to int, while the text below uses the full long values.
    progressBar.setMax((int) maxProgress);
    progressBar.setProgress((int) currentProgress);
    // A max of 0 would divide by zero, so the text falls back to 0%.
    if (maxProgress != 0) {
      // Rounds to two decimals: 512 of 2048 bytes gives 0.25 × 10000 = 2500, then 2500 / 100 =
      // 25.0%.
      float progress = (float) (Math.round(currentProgress * 1.0f / (maxProgress) * 10000)) * 1.0f / 100f;
      percentText.setText(progress + "%");
      // Once current equals max, the other two panels are hidden, the done panel is shown and the
      // submit label switches to install.
      if (maxProgress == currentProgress) {
        updatingPanel.setVisibility(View.GONE);
        notUpdatePanel.setVisibility(View.GONE);
        updateDonePanel.setVisibility(View.VISIBLE);
        cancelButton.setText(getContext().getString(R.string.updatelibrary_cancle));
        submitButton.setText("安装");
      }
    } else {
      percentText.setText("0%");
    }
  }

  /**
   * 设置dialog可视区域左右边距
   */
  public void setHorizontalMarginDp(float dp) {
    this.horizontalMarginDp = dp;
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.updatelibrary_update_dialog);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    TextView titleversionview;
    String forcedupdate = "";
    Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Window dialogWindow = getWindow();
    dialogWindow.setWindowAnimations(R.style.AnimationFade); // 添加动画
    WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setBackgroundDrawableResource(R.drawable.updatelibrary_background_main_tab);
    Point point = new Point();
    display.getSize(point);
    int width = point.x;
    // The margin is read here, so setHorizontalMarginDp only has effect when called before
    // onCreate.
    attributes.width = width - DensityUtils.dpToPx(getContext(), horizontalMarginDp);
    attributes.alpha = 1f;
    attributes.dimAmount = 0.3f;
    dialogWindow.setAttributes(attributes);
    titleversionview = (TextView) findViewById(R.id.titleversion);
    cancelButton = (TextView) findViewById(R.id.canceldialog);
    submitButton = (TextView) findViewById(R.id.subimtdialog);
    notUpdatePanel = (LinearLayout) findViewById(R.id.ll_not_update);
    updateDonePanel = (LinearLayout) findViewById(R.id.ll_update);
    updatingPanel = (LinearLayout) findViewById(R.id.ll_updateing);
    percentText = (TextView) findViewById(R.id.tvProgress);
    progressBar = (ProgressBar) findViewById(R.id.pbProgress);
    TextView updateTip = (TextView) findViewById(R.id.tv_update_tip);

    if (null != updateInfo) {
      String updatelogtext = updateInfo.getUpdatelog();
      forcedupdate = updateInfo.getForce();
      // Pipe characters in the log become line breaks.
      updatelogtext = updatelogtext.replace("|", "\n");
      updateTip.setText(updatelogtext);
      String version = "V" + updateInfo.getVersionName();
      titleversionview.setText(version);
    }

    // When the info's ingore flag is set, showDownloadState is skipped and the layout's initial
    // panel visibility stays as it is.
    if (null != updateInfo && !updateInfo.ingore) {
      showDownloadState(false, !TextUtils.isEmpty(forcedupdate) && "true".equals(forcedupdate) ? true : false);
    }

    // Copies are needed because forcedupdate is reassigned and so cannot be captured by the
    // anonymous listeners.
    String finalUpdateType = forcedupdate;
    String finalForcedupdate = forcedupdate;
    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Under a forced update, cancel never closes the dialog; it only hands control to the
        // update callback.
        if (!TextUtils.isEmpty(finalUpdateType) && "true".equals(finalUpdateType)) {
          if (null != updateCallback)
            updateCallback.dealForceUpdate();
        } else {
          dismiss();
          // 忽略更新
          if ("忽略更新".equals(cancelButton.getText().toString())) {
            // Only the ignore label, shown for non-forced updates, stores true under "ingore" plus
            // the version, one key per version.
            PreferenceUtils.putBoolean(getContext(), "ingore" + updateInfo.getVersion(), true);
          }
          if (null != listener) {
            listener.onIgnore();
          }
        }
      }
    });
    submitButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // On the first tap only onStartDownload fires; later taps either restart from
        // pendingEvent, returning before the panel switch, or dismiss when not forced and notify
        // onDismiss.
        if (downloadStarted) {
          if (null != pendingEvent) {
            AppUpdater.getInstance(getContext()).startDownload(getContext(), pendingEvent);
            return;
          } else {
            if (TextUtils.isEmpty(finalForcedupdate) || !"true".equals(finalForcedupdate)) {
              dismiss();
            }
            if (null != listener) {
              listener.onDismiss(!TextUtils.isEmpty(finalForcedupdate) && "true".equals(finalForcedupdate) ? true : false);
            }
          }
        } else {
          if (null != listener) {
            listener.onStartDownload(!TextUtils.isEmpty(finalForcedupdate) && "true".equals(finalForcedupdate) ? true : false);
          }
        }

        // Reached on every tap except the pendingEvent restart, so after the first tap the
        // downloading panel shows and downloadStarted stays true.
        showDownloadState(true, !TextUtils.isEmpty(finalForcedupdate) && "true".equals(finalForcedupdate) ? true : false);
        downloadStarted = true;
      }
    });

  }

  /**
   * dialog回调
   */
  public interface DialogListener {
    /**
     * force is true only when the update info's force field is the string "true".
     */
    public void onStartDownload(boolean force);

    public void onDismiss(boolean force);

    public void onIgnore();
  }

}
