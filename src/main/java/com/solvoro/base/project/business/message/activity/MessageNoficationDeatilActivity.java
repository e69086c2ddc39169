/*
 * Shows a notification message whose JSON text arrives as an intent extra, with sender, body,
 * publish time and an optional list of attached files. loadData parses the JSON, fills the views,
 * and creates the file adapter only when files exist. The download button then hands every
 * attachment with a non-blank URL to the system DownloadManager. fileAdapter is the state shared
 * between loading and the file actions, and it stays null when the message has no files.
 */
package com.solvoro.base.project.business.message.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.solvoro.base.project.business.message.model.MessageInfo;
import com.solvoro.base.project.library.base.BaseBindingActivity;
import com.solvoro.base.project.library.base.BaseViewModel;

import java.util.List;

import unnamed.AppHelper;
import unnamed.MessageFileAdapter;
import unnamed.MessageNotificationDetailBinding;

public class MessageNoficationDeatilActivity extends BaseBindingActivity<BaseViewModel, MessageNotificationDetailBinding> {
    /**
     * Null until loadData finds at least one file. Both file actions do nothing while it is null.
     */
    private MessageFileAdapter fileAdapter;

    public static void launch(Context context, String content, String publishTime) {
        Intent intent = new Intent(context, MessageNoficationDeatilActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("publishTime", publishTime);
        context.startActivity(intent);
    }

    private void downloadFiles() {
        if (fileAdapter != null) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // A one-element array, because the lambda can only capture effectively final locals.
            // It records whether at least one request was enqueued.
            boolean[] queued = {false};
            fileAdapter.getData().forEach(fileInfo -> {
                String downloadUrl = fileInfo.fileUrl;
                if (!AppHelper.isBlank(downloadUrl)) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    // Saves the file under the public Downloads directory using the attachment's
                    // own fileName.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileInfo.fileName);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    dm.enqueue(request);
                    queued[0] = true;
                }
            });
            // The toast appears only if a request was queued, so a list containing only blank URLs
            // shows nothing.
            if (queued[0]) {
                ToastUtils.showShort("附件已在下载中，下载完成后可在文件管理--下载中查看");
            }
        }
    }

    private void openFiles() {
        if (fileAdapter != null) {
            // An array for the same lambda-capture reason. Each non-blank URL raises the delay by
            // 1000 ms, so the first, second and third files are posted at 0, 1000 and 2000 ms.
            int[] delay = {0};
            fileAdapter.getData().forEach(fileInfo -> {
                String downloadUrl = fileInfo.fileUrl;
                if (!AppHelper.isBlank(downloadUrl)) {
                    // Posted through the sender text view's handler, so the delayed intents run on
                    // the main thread.
                    binding.tvSendOrg.postDelayed(() -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }, delay[0]);
                    delay[0] += 1000;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected MessageNotificationDetailBinding createBinding() {
        return MessageNotificationDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Disables the list's own nested scrolling so it moves with the surrounding scroll
        // container.
        binding.rvFiles.setNestedScrollingEnabled(false);
        binding.ivBack.setOnClickListener(view -> finish());
        binding.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadFiles();
            }
        });

    }

    /**
     * Empty because initView already registers every click listener.
     */
    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            String publishTime = intent.getStringExtra("publishTime");
            binding.tvPublishTime.setText(AppHelper.dashIfEmpty(publishTime));
            // If info comes back null, the rest is skipped and only the publish time is shown.
            MessageInfo info = GsonUtils.fromJson(content, MessageInfo.class);
            if (info != null) {
                binding.tvSendOrg.setText(AppHelper.dashIfEmpty(info.sendOrgName));
                binding.tvContent.setText(AppHelper.dashIfEmpty(info.content));
                List<MessageInfo.FileInfo> files = info.fileList;
                // Both branches set all three file views, so the layout's default visibility never
                // decides the result.
                if (files != null && !files.isEmpty()) {
                    binding.tvFileLabel.setVisibility(View.VISIBLE);
                    fileAdapter = new MessageFileAdapter();
                    fileAdapter.setList(info.fileList);
                    binding.rvFiles.setAdapter(fileAdapter);
                    binding.rvFiles.setVisibility(View.VISIBLE);
                    binding.btnDownload.setVisibility(View.VISIBLE);
                } else {
                    binding.tvFileLabel.setVisibility(View.GONE);
                    binding.rvFiles.setVisibility(View.GONE);
                    binding.btnDownload.setVisibility(View.GONE);
                }
            }
        }
    }
}
