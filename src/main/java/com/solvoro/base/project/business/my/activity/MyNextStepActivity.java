/*
 * Lists the child entries of one menu item, passed in as a title and a JSON array, and routes taps
 * on each row. start packs both strings into the Intent. onCreate binds the views, builds the
 * adapter, then parses the list into childItems, which the adapter and the click listener share. A
 * tapped row's jumpPath picks a clear-cache dialog, the in-app router or the in-app browser. The
 * page also registers with EventBus and closes itself when a SetTextSizeFinishEvent arrives.
 */
package com.solvoro.base.project.business.my.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.MyConfigModel;
import com.solvoro.base.project.library.api.SetTextSizeFinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlertDialogHelper;
import unnamed.AppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.JumpPathRouter;
import unnamed.MyChildrenAdapter;
import unnamed.WorkbenchNavigator;
import unnamed.ToastHelper;

public class MyNextStepActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;

    private ImageView titleView;
    private TextView nameText;
    private RecyclerView recyclerView;
    private MyChildrenAdapter adapter;
    private Dialog dialog;

    /**
     * Shared by the adapter and the click listener, which reads rows from it by position.
     */
    private List<MyConfigModel.ChildrenDTO> childItems = new ArrayList<>();

    private AlertDialogHelper dialogHelper6 = new AlertDialogHelper();

    /*
     * 启动方法
     * */
    public static void start(Context context, String title, String list) {
        // Callers pass the list already serialised as JSON; initIntent parses it back from the
        // same "list" key.
        Intent intent = new Intent(context, MyNextStepActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("list", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initAdapter() {
        titleView.setOnClickListener(this);

        adapter = new MyChildrenAdapter(context, childItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //点击事件
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes childItems directly, so it relies on the adapter showing that
                // list in the same order.
                MyConfigModel.ChildrenDTO childModel = childItems.get(position);

                if (view.getId() == R.id.llItem) {
                    if (childModel != null) {
                        String jumpPath = childModel.getJumpPath();

                        if (!AppHelper.isBlank(jumpPath) && "zkmlnative/clearCache".equals(jumpPath)) {
                            //清除缓存
                            showClearCacheDialog();
                        } else if (!AppHelper.isBlank(jumpPath) && jumpPath.contains("zkmlnative/")) {
                            JumpPathRouter.getInstance().routeJump(childModel, context);
                        } else if (!AppHelper.isBlank(jumpPath) && (jumpPath.startsWith("http://") || jumpPath.startsWith("https://"))) {
                            //跳转到内部浏览器
                            WorkbenchNavigator
                                    .getInstance()
                                    .navigate("INSIDE", jumpPath, context, "");
                        }
                    }
                }
            }
        });

        // BaseQuickAdapter delivers child clicks only for ids registered here, so llItem must be
        // listed for the listener above to fire.
        int[] childViewIds = {R.id.llItem};
        adapter.addChildClickViewIds(childViewIds);
    }

    /**
     * 清除缓存dialog
     */
    private void showClearCacheDialog() {
        dialogHelper6.setHorizontalMargin(ScreenUtils.isLandscape() ? 640.0F : 80.0F);
        dialog = dialogHelper6.createDialog(context);
        dialogHelper6.setTitleVisible(false);
        dialogHelper6.setContent(getString(R.string.clearcache_tip));

        dialogHelper6.setOnButtonClickListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // CleanUtils reports whether the app's internal cache was cleared; the rows are
                // refreshed only on success.
                boolean b = CleanUtils.cleanInternalCache();
                if (b) {
                    new ToastHelper().show(context, getString(R.string.clearcache_success));
                    adapter.notifyDataSetChanged();
                } else {
                    new ToastHelper().show(context, getString(R.string.clearcache_fail));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String title = bundle.getString("title");
                String list = bundle.getString("list");

                nameText.setText(AppHelper.isBlank(title) ? "" : title);

                // Gson parses the JSON string into a typed list through the TypeToken; a null or
                // empty result leaves childItems unchanged, which is empty on first creation.
                List<MyConfigModel.ChildrenDTO> tempList = GsonUtils.fromJson(list,
                        new TypeToken<List<MyConfigModel.ChildrenDTO>>() {
                        }.getType());

                if (tempList != null && tempList.size() != 0) {
                    childItems.clear();
                    childItems.addAll(tempList);
                    // adapter is set by initAdapter, which onCreate runs before this method.
                    if (adapter != null) {
                        adapter.setList(childItems);
                        if (recyclerView != null) {
                            // The cache size equals the row count, so RecyclerView can keep every
                            // row's view off screen instead of rebinding it when scrolled back.
                            recyclerView.setItemViewCacheSize(childItems.size());
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        titleView = (ImageView) findViewById(R.id.ivTitle);
        nameText = (TextView) findViewById(R.id.tvName);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTitle) {
            ActivityUtils.finishActivity(MyNextStepActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        // Set before super.onCreate, ahead of the base class's own creation work.
        navigationBarColor = R.color.zkmlui_F5F6FA;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.zkmlmy_nextstep_activity);
        initView();
        initAdapter();
        initIntent();
        // Registered after the page is built and unregistered in onDestroy, so each registration
        // is paired with one removal.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogHelper6.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
    }

    /***************************************************EventBus数据接收区**************************************************/

    /**
     * 收到 SetTextSizeFinishEvent 后关闭本页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetTextSizeFinishEvent finishEvent) {
        // Any non-null event closes this page by class, on the main thread as the subscription
        // requests.
        if (finishEvent != null) {
            ActivityUtils.finishActivity(MyNextStepActivity.class);
        }
    }
}
