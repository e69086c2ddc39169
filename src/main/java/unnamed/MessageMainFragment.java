package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.business.message.activity.MessageSecondGroupActivity;
import com.solvoro.base.project.business.message.model.MessageGroupModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.OrganChangeUnitEvent;
import com.solvoro.base.project.library.api.RefreshMessageCountEvent;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path, so other modules can open it by path alone.
 */
@Route(path = "/message/MessageMainFragment")
public class MessageMainFragment extends BaseFragment implements PortalRefreshListener, View.OnClickListener {
    protected Context context;
    private final List<MessageGroupModel.DataDTO> groupList = new ArrayList<>();
    private ImageView addButton;
    private MessageGroupAdapter adapter;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView readAllButton;

    /**
     * Shows the list (0 is VISIBLE), hides the empty view (8 is GONE), replaces the rows, then
     * posts the summed unread count.
     */
    private void showGroups(List<MessageGroupModel.DataDTO> list) {
        this.refreshLayout.setVisibility(0);
        this.emptyLayout.setVisibility(8);
        // The adapter was built on this same final list and the click handler indexes it, so it is
        // refilled in place, never replaced.
        this.groupList.clear();
        this.groupList.addAll(list);
        MessageGroupAdapter groupAdapter = this.adapter;
        if (groupAdapter != null) {
            groupAdapter.setList(this.groupList);
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // One cache slot per group, so rows scrolled off screen are kept rather than
                // rebound.
                recyclerView.setItemViewCacheSize(this.groupList.size());
            }
        }
        // Example: groups with 2, 0 and 5 unread post 7; an empty list posts 0.
        int sum = list.stream().mapToInt(MessageGroupModel.DataDTO::getUnreadQuantity).sum();
        RefreshMessageCountEvent refreshMessageCountEvent = new RefreshMessageCountEvent();
        refreshMessageCountEvent.setNum(sum);
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshMessageCountEvent);
    }

    /**
     * Returns whether the stored key matched, even when the cached list turns out empty. An empty
     * list leaves the screen as it was. The result becomes loadGroups' second flag in reload.
     */
    private boolean restoreFromCache() {
        if (isCacheValid()) {
            List<MessageGroupModel.DataDTO> list = (List) com.blankj.utilcode.util.GsonUtils.fromJson(com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("message_cache"), new TypeToken<List<MessageGroupModel.DataDTO>>() {
            }.getType());
            // A null or empty list leaves the current rows and visibility untouched.
            if (list != null && list.size() != 0) {
                showGroups(list);
            }
            return true;
        }
        return false;
    }

    /**
     * Must run after bindViews, since every view field used here is assigned there.
     */
    private void setupList() {
        this.refreshLayout.setOnRefreshListener(this);
        MessageGroupAdapter groupAdapter = new MessageGroupAdapter(this.context, this.groupList);
        this.adapter = groupAdapter;
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter<?, ?> baseAdapter, @androidx.annotation.NonNull View view, int i) {
                // Position i indexes groupList, which showGroups and the empty-result branch keep
                // equal to the adapter's list.
                MessageGroupModel.DataDTO dataDTO = (MessageGroupModel.DataDTO) MessageMainFragment.this.groupList.get(i);
                // Government groups open a web page or show a toast by category. All other groups
                // open the second-level screen by grouping type.
                if (dataDTO.getFromGov()) {
                    String category = dataDTO.getCategory();
                    // The two notice categories open MESSAGE_NOTICE. The four categories below
                    // only show a toast. Any other category opens MESSAGE_DETAIL.
                    if (com.blankj.utilcode.util.StringUtils.equals("SYSTEMNOTICE", category) || com.blankj.utilcode.util.StringUtils.equals("NOTICEBULLETIN", category)) {
                        String str = ComParamContact.IpConfig.LYX_URL + com.blankj.utilcode.util.AppUtils.getAppPackageName() + "&version=1&page=MESSAGE_NOTICE&category=" + category + "&parentId=" + AppHelper.nullToEmpty(dataDTO.getParentId());
                        WorkbenchNavigator.getInstance().jumpTo("INSIDE", str, MessageMainFragment.this.context, "");
                        return;
                    } else if (com.blankj.utilcode.util.StringUtils.equals("NEWTEAMAPPLICANT", category) || com.blankj.utilcode.util.StringUtils.equals("ALARM_INFO", category) || com.blankj.utilcode.util.StringUtils.equals("APP_VERSION_HELP", category) || com.blankj.utilcode.util.StringUtils.equals("CHAT", category)) {
                        new ToastHelper().show(MessageMainFragment.this.context, MessageMainFragment.this.getString(R.string.workbench_todo));
                        return;
                    } else {
                        String str2 = ComParamContact.IpConfig.LYX_URL + com.blankj.utilcode.util.AppUtils.getAppPackageName() + "&version=1&page=MESSAGE_DETAIL&category=" + category + "&parentId=" + AppHelper.nullToEmpty(dataDTO.getParentId());
                        WorkbenchNavigator.getInstance().jumpTo("INSIDE", str2, MessageMainFragment.this.context, "");
                        return;
                    }
                }
                MessageSecondGroupActivity.launch(MessageMainFragment.this.context, ((MessageGroupModel.DataDTO) MessageMainFragment.this.groupList.get(i)).getGroupingType());
            }
        });
        // Vertical (1), not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.recyclerView.setAdapter(this.adapter);
        this.readAllButton.setOnClickListener(this);
        this.emptyLayout.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
    }

    /**
     * The key must be built exactly as in isCacheValid; any difference makes every later cache
     * check fail.
     */
    private void saveCache(List<MessageGroupModel.DataDTO> list) {
        String str = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid") + "_" + com.blankj.utilcode.util.AppUtils.getAppVersionName() + "message_cache";
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("user_tagmessage_cache", str);
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("message_cache", com.blankj.utilcode.util.GsonUtils.toJson(list));
    }

    /**
     * Only tvSet gets its listener here; the other clickable views are wired in setupList.
     */
    private void bindViews(View view) {
        this.readAllButton = (ImageView) view.findViewById(R.id.ivReadAll);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mSmartLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        this.addButton = (ImageView) view.findViewById(R.id.ivAdd);
        view.findViewById(R.id.tvSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                ARouter.getInstance().build("/my/NoficationManagerActivity").navigation();
            }
        });
    }

    // The cache is only valid for the same user, organisation and app state it was written for
    private boolean isCacheValid() {
        String str = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid") + "_" + com.blankj.utilcode.util.AppUtils.getAppVersionName() + "message_cache";
        String q = com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("user_tagmessage_cache");
        boolean z = !AppHelper.isBlank(com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("message_cache"));
        boolean a = com.blankj.utilcode.util.StringUtils.equals(str, q);
        return z && a;
    }

    /**
     * The toast shows the server message whatever the outcome; only the string "true" in success
     * triggers the refresh call. A non-string value fails the cast and is swallowed by the catch.
     */
    private void markAllRead() {
        ((GetRequest) com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/notes/read-all").params(HttpConfig.getInstance().getParams()).headers(HttpConfig.getInstance().getHeaders())).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this.context, true) {
            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
            }

            @Override
            public void onSuccess(String str) {
                try {
                    Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(str);
                    if (resultMap != null) {
                        String success = (String) resultMap.get("success");
                        String message = (String) resultMap.get("message");
                        new ToastHelper().show(MessageMainFragment.this.context, message);
                        if ("true".equals(success)) {
                            MessageMainFragment.this.refreshLayout.autoRefresh();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    /**
     * The observer's second argument is true only when z is set and z2 is not. Examples:
     * empty-view tap (true, false) gives true. Reload with a matching cache (true, true) gives
     * false. Pull or event refresh (false, false) gives false.
     */
    private void loadGroups(boolean z, final boolean z2) {
        com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/notes/app-groups").headers(HttpConfig.getInstance().getHeaders()).params(HttpConfig.getInstance().getParams()).params("queryGovMessage", "YES").execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this.context, z && !z2) {
            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                MessageMainFragment.this.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String str) {
                // Called before parsing so it still runs if parsing throws.
                MessageMainFragment.this.refreshLayout.finishRefresh();
                try {
                    MessageGroupModel messageGroupModel = (MessageGroupModel) com.blankj.utilcode.util.GsonUtils.fromJson(str, MessageGroupModel.class);
                    if (messageGroupModel != null && messageGroupModel.isSuccess()) {
                        List<MessageGroupModel.DataDTO> data = messageGroupModel.getData();
                        // Only a non-empty result is cached. An empty one clears the rows and
                        // shows the empty view, but leaves the previous cache stored.
                        if (data != null && data.size() != 0) {
                            MessageMainFragment.this.saveCache(data);
                            MessageMainFragment.this.showGroups(data);
                        } else {
                            MessageMainFragment.this.refreshLayout.setVisibility(8);
                            MessageMainFragment.this.emptyLayout.setVisibility(0);
                            MessageMainFragment.this.groupList.clear();
                            MessageMainFragment.this.adapter.setList(MessageMainFragment.this.groupList);
                        }
                    } else {
                        // A null or unsuccessful response shows the empty view but keeps the old
                        // rows in groupList.
                        MessageMainFragment.this.refreshLayout.setVisibility(8);
                        MessageMainFragment.this.emptyLayout.setVisibility(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        loadGroups(false, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, toasts, navigators and request observers, which all take this
        // context.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivReadAll) {
            markAllRead();
        } else if (id == R.id.rlEmpty) {
            // Tapping the empty view retries the load.
            loadGroups(true, false);
        } else if (id == R.id.ivAdd) {
            com.blankj.utilcode.util.LogUtils.e("jumpurl---", ComParamContact.IpConfig.WAITDEALH5 + "nofication");
            WebNavigator.getInstance().open(ComParamContact.IpConfig.WAITDEALH5 + "nofication", "");
        }
    }

    @Override
    @androidx.annotation.Nullable
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, @androidx.annotation.Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.zkmlmessage_message_main_fragment, viewGroup, false);
        // Guarded because onCreateView can run again for the same fragment after onDestroyView;
        // paired with the check there.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        bindViews(inflate);
        setupList();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrganChangeUnitEvent organChangeUnitEvent) {
        // Ignored while detached, since loading touches this fragment's views.
        if (!isAdded() || organChangeUnitEvent == null) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        // The cache is restored first, so cached rows show until the network result replaces them.
        loadGroups(true, restoreFromCache());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshMessageDataEvent refreshMessageDataEvent) {
        if (isAdded()) {
            loadGroups(false, false);
        }
    }
}
