/*
 * Lists the messages of one group type, named by a string extra, in a pull-to-refresh list that
 * loads ten rows per page from the workbench notes endpoint. loadMessages either replaces or
 * appends to the groups list, which the adapter shares. The refresh, load-more and retry handlers
 * move pageNumber before each request, and it steps back when a later page is empty or fails.
 * Tapping a row opens an already-read message at once. An unread one is first marked read on the
 * server, and only a successful reply updates the row and opens it.
 */
package com.solvoro.base.project.business.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.business.message.model.MessageGroupTypeModel;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.MessageGroupTypeAdapter;
import unnamed.ToastHelper;
import unnamed.WorkbenchNavigator;
import unnamed.PostRequest;
import unnamed.ApiException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ApiCallback;
import unnamed.GetRequest;

public class MessageSecondGroupActivity extends BaseAppCompatActivity implements OnRefreshLoadMoreListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Read from the intent in initIntent and sent as a request parameter. It stays null if the
     * extra is missing.
     */
    private String groupType;
    private MessageGroupTypeAdapter groupAdapter;
    /**
     * The same list instance is given to the adapter and passed back through setList, so it is
     * changed in place rather than replaced.
     */
    private final List<MessageGroupTypeModel.DataDTO> groups = new ArrayList<>();
    protected Context activityContext;
    private ImageView backButton;
    private RecyclerView recyclerView;
    /**
     * 1-based. i resets it to 1, q raises it before the request, and an empty or failed later page
     * lowers it again.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    public static void launch(Context context, String groupType) {
        Intent intent = new Intent(context, MessageSecondGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupType", groupType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Needs initView to have run first, since it registers on refreshLayout, recyclerView,
     * backButton and emptyLayout.
     */
    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        groupAdapter = new MessageGroupTypeAdapter(activityContext, groups);
        LinearLayoutManager manager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageGroupTypeModel.DataDTO item = groups.get(position);
                int messageStatus = item.getMessageStatus();
                // Status 1 counts as read here, so no server call is made. Any other value goes
                // through markAsRead, which opens the message only after success.
                if (messageStatus == 1) {
                    openMessage(item);
                } else {
                    markAsRead(position, item);
                }
            }
        });
        backButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    /**
     * The page number is read from the field when the request is built, so callers must set it
     * first. showLoading is passed to ApiObserver. isFirstPage decides whether rows are replaced
     * or appended, and whether an empty or failed reply moves pageNumber back.
     */
    private void loadMessages(boolean showLoading, boolean isFirstPage) {
        ((GetRequest) ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/notes/app")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getCommonParams())
                .params("groupType", groupType)
                .params("pageSize", "10")
                .params("appNew", "YES"))
                .params("pageNum", pageNumber + ""))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, showLoading) {
                    @Override
                    public void onSuccess(String reponseBase64) {

                        // Both indicators are stopped whichever gesture started the request, since
                        // the callback does not know which one did.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        try {
                            MessageGroupTypeModel response = GsonUtils.fromJson(reponseBase64, MessageGroupTypeModel.class);
                            if (response != null && response.isSuccess()) {
                                List<MessageGroupTypeModel.DataDTO> datas = response.getData();
                                if (datas == null || datas.size() == 0) {
                                    // An empty first page clears the rows and shows the empty
                                    // view, whose click retries page 1.
                                    if (isFirstPage) {
                                        refreshLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        groups.clear();
                                    } else {
                                        // Steps back so the next load-more asks for the same page
                                        // again: an empty page 3 returns pageNumber to 2, and the
                                        // next swipe requests 3.
                                        pageNumber--;
                                        new ToastHelper().show(activityContext, getString(R.string.notdatemore));
                                        emptyLayout.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                    }
                                    groupAdapter.setList(groups);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    if (isFirstPage) {
                                        groups.clear();
                                        groups.addAll(datas);
                                    } else {
                                        // Appends after the current last row; adding at
                                        // groups.size() behaves the same as a plain addAll.
                                        groups.addAll(groups.size(), datas);
                                    }
                                    if (null != groupAdapter) {
                                        groupAdapter.setList(groups);
                                        if (recyclerView != null) {
                                            // The cache size grows with the row count, so every
                                            // loaded row keeps its view. For example, 30 loaded
                                            // rows give a cache of 30.
                                            recyclerView.setItemViewCacheSize(groups.size());
                                        }
                                    }
                                }
                            } else {
                                // An unsuccessful reply hides the list even when earlier pages
                                // were loaded, and leaves pageNumber unchanged.
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Only a later page steps back; a first page already sits at 1.
                        if (!isFirstPage) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }) {
                });
    }

    private void markAsRead(int position, MessageGroupTypeModel.DataDTO item) {
        HttpParams params = new HttpParams();
        // The message id is the only field sent, in a JSON body built by the common HTTP config.
        params.put("id", item.getId());
        PostRequest request = (PostRequest) EasyHttp.put(ComParamContact.IpConfig.BASEURL + "workbench/notes/read")
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(HttpConfig.getInstance().buildBody(params));
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, false) {
            @Override
            public void onSuccess(String reponseBase64) {
                try {
                    Map<String, Object> map = AppHelper.parseRandomCodeToMap(reponseBase64);
                    // Continues only when the parsed map's success entry equals the string "true".
                    // Anything else leaves the row unread.
                    if (map == null || !"true".equals((String) map.get("success"))) {
                        return;
                    }

                    // Marked read locally, so a second tap opens the message directly instead of
                    // calling the server again.
                    item.setMessageStatus(1);

                    // 通知刷新消息数据
                    RefreshMessageDataEvent event = new RefreshMessageDataEvent();
                    // Posts a RefreshMessageDataEvent on the default EventBus so any subscriber
                    // learns that message data changed.
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                    if (null != groupAdapter) {
                        // Redraws only this row. The message is opened only when the adapter
                        // exists.
                        groupAdapter.setData(position, item);
                        openMessage(item);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        }) {
        });
    }

    private void openMessage(MessageGroupTypeModel.DataDTO item) {
        String rawAppLink = item.getAppLink();
        String content = item.getContent();
        if (!AppHelper.isBlank(rawAppLink)) {
            String value = item.getApplicationType();
            String sysName = item.getGroupType();

            // A null applicationType is not "OUTSIDE", so it is routed through jumpTo. Only
            // "OUTSIDE" uses jumpByMessage, which also receives the group type.
            if (!"OUTSIDE".equals(value)) {
                WorkbenchNavigator.getInstance().jumpTo(value, rawAppLink, activityContext, "");
            } else {
                WorkbenchNavigator.getInstance().jumpByMessage(rawAppLink, activityContext, sysName);
            }

        } else if (!AppHelper.isBlank(content)) {
            // Without a link, a non-blank body opens the detail screen. With neither a link nor a
            // body, a toast is shown.
            MessageDetailActivity.launch(activityContext, content);
        } else {
            new ToastHelper().show(activityContext, MessageSecondGroupActivity.this.getString(R.string.workbench_todo));
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                groupType = bundle.getString("groupType");
            }
        }
    }

    private void initView() {
        backButton = findViewById(R.id.ivTitle);
        refreshLayout = findViewById(R.id.mSmartLayout);
        recyclerView = findViewById(R.id.rv);
        emptyLayout = findViewById(R.id.rlEmpty);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the request because loadMessages reads pageNumber directly.
        pageNumber = 1;
        loadMessages(false, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request. loadMessages lowers it again if the page is empty or the
        // request fails.
        pageNumber++;
        loadMessages(false, false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(MessageSecondGroupActivity.class);
        } else if (id == R.id.rlEmpty) {
            // Retrying from the empty view restarts at page 1 and shows the loading indicator,
            // unlike pull-to-refresh.
            pageNumber = 1;
            loadMessages(true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmessage_message_secondgroup_activity);
        initView();
        setupList();
        // Runs before the first load so groupType is set when the request is built. initView and
        // setupList come first because the callback touches the views.
        initIntent();
        loadMessages(true, true);
    }
}
