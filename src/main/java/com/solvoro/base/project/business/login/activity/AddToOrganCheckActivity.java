package com.solvoro.base.project.business.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.OrganCheckModel;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.solvoro.zkmluilibrary.view.input.ZkmluiInput;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.AlertDialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.HttpConfig;
import unnamed.GetRequest;
import unnamed.PostRequest;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import unnamed.OrganCheckAdapter;
import unnamed.PortalRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefuseDialogHelper;
import unnamed.ApiException;
import unnamed.ToastHelper;

@Route(path = "/login/AddToOrganCheckActivity")
public class AddToOrganCheckActivity extends BaseAppCompatActivity implements PortalRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private OrganCheckAdapter adapter;
    /**
     * The adapter is built on this list and each setList passes it back, so it is changed in
     * place, never replaced.
     */
    private final List<OrganCheckModel.DataDTO.ListDTO> applyList = new ArrayList<>();
    private int pageNo = 1;
    private final int pageSize = 10;
    private ImageView titleImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    protected Context context;
    private RefuseDialogHelper refuseDialogHelper = new RefuseDialogHelper();
    private AlertDialogHelper checkDialogHelper = new AlertDialogHelper();
    private Dialog refuseDialog;
    private Dialog checkDialog;

    private void submitCheck(String staffApplyId, String reason, boolean submitType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("staffApplyId", staffApplyId);
        // Only a non-blank reason is sent. A pass always comes in with "", so it never carries
        // refuseReason.
        if (!AppHelper.isBlank(reason)) {
            param.put("refuseReason", reason);
        }
        // true maps to PASS and false to REFUSE.
        if (submitType) {
            param.put("checkResult", "PASS");
        } else {
            param.put("checkResult", "REFUSE");
        }
        param.put("checkerStaffId", SPUtils.getInstance("user_info_car").getString("staffId", ""));
        ((PostRequest) EasyHttp.post("workbench/apply-join-org/apply-check")
                .params(HttpConfig.getInstance().getParams()).baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(param))
                .headers(HttpConfig.getInstance().getHeaders()))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            Map<String, Object> result = AppHelper.parseRandomCodeToMap(data);
                            if (result != null) {
                                // A non-String value here throws ClassCastException, which the
                                // catch below swallows.
                                String success = (String) result.get("success");
                                String message = (String) result.get("message");
                                new ToastHelper().show(context, message);
                                // The message is shown whatever the outcome, but the follow-up
                                // call runs only when success is the string "true".
                                if ("true".equals(success)) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {});
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo moves forward before the request is sent. An empty result or an error moves it
        // back.
        pageNo++;
        loadApplyPage(false, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1. The old rows stay until the response replaces them.
        pageNo = 1;
        loadApplyPage(false, true);
    }

    private void initList() {
        refreshLayout.setOnRefreshListener(AddToOrganCheckActivity.this);
        refreshLayout.setOnLoadMoreListener(AddToOrganCheckActivity.this);
        adapter = new OrganCheckAdapter(context, applyList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        ZkmluiEmptyView emptyView = new ZkmluiEmptyView(context);
        emptyView.setOnClickEmptyViewListener(new ZkmluiEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                refreshLayout.autoRefresh();
            }
        });
        emptyView.showNoData();
        emptyView.setTitleVisibility(false);
        adapter.setEmptyView(emptyView);
        // 设置子View的点击事件
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                // Positions index applyList directly, because the adapter is given this same list.
                OrganCheckModel.DataDTO.ListDTO organCheckModel = applyList.get(position);
                if (viewId == R.id.ivPhone) { //打电话
                    PhoneUtils.dial(organCheckModel.getPhone());
                } else if (viewId == R.id.cvRefuse) {//拒绝
                    showRefuseDialog(organCheckModel.getStaffApplyId());
                } else if (viewId == R.id.cvPass) {//通过
                    showPassDialog(organCheckModel.getStaffApplyId());
                }
            }
        });
        // The listener above only tells these three ids apart.
        int[] childId = {R.id.ivPhone, R.id.cvRefuse, R.id.cvPass};
        adapter.addChildClickViewIds(childId);
        titleImage.setOnClickListener(this);
    }

    private void loadApplyPage(boolean isShowDialog, boolean isRefresh) {
        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/apply-join-org/apply-page")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("pageSize", pageSize + "")
                .params("pageNo", pageNo + "")
        ).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, isShowDialog) {
            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                if (!isRefresh) {
                    pageNo--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String data) {
                // These run on both the success and error paths, before parsing, so they happen
                // even if the body fails to parse.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    OrganCheckModel organCheckModel = GsonUtils.fromJson(data, OrganCheckModel.class);
                    if (organCheckModel != null) {
                        if (organCheckModel.isSuccess()) {
                            // If data is null, the list and adapter are left as they were.
                            if (organCheckModel.getData() != null) {
                                List<OrganCheckModel.DataDTO.ListDTO> list = organCheckModel.getData().getList();
                                // A null list is handled the same as an empty one.
                                if (list == null || list.size() == 0) {
                                    // On refresh, an empty page clears the list so the empty view
                                    // shows. On load-more, rows already loaded are kept.
                                    if (isRefresh) {
                                        applyList.clear();
                                    } else {
                                        // An empty load-more page steps pageNo back, so the next
                                        // load-more asks for the same page again instead of
                                        // skipping past it.
                                        pageNo--;
                                        new ToastHelper()
                                                .show(context, getString(R.string.notdatemore));
                                    }
                                    adapter.setList(applyList);
                                } else {
                                    if (isRefresh) {
                                        applyList.clear();
                                        applyList.addAll(list);
                                    } else {
                                        // New rows are appended after the existing ones. For
                                        // example, 10 loaded plus a second page of 10 gives 20
                                        // rows.
                                        applyList.addAll(applyList.size(), list);
                                    }
                                    if (adapter != null) {
                                        adapter.setList(applyList);
                                        if (recyclerView != null) {
                                            // The view cache grows with the loaded rows. For
                                            // example, after three pages of 10 it is set to 30, so
                                            // every loaded row's view stays off-screen instead of
                                            // being rebound.
                                            recyclerView.setItemViewCacheSize(applyList.size());
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        refreshLayout = findViewById(R.id.mSmartLayout);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(AddToOrganCheckActivity.class);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //适配通过弹窗
        int dialogWidth = (int) (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(ScreenUtils.isLandscape() ? 640f : 80f));
        AppHelper.setDialogWidth(checkDialog, dialogWidth);
        //适配拒绝弹窗
        dialogWidth = (int) ScreenUtils.getAppScreenWidth();
        AppHelper.setDialogWidth(refuseDialog, dialogWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        // This is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        navigationBarColor = R.color.zkmlui_F5F6FA;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_addtoorgancheck_activity);
        initView();
        initList();
        // Only the first load passes true for isShowDialog. Refresh and load-more pass false.
        loadApplyPage(true, true);
    }

    /**
     * A new dialog is created on each call, and checkDialog always points at the latest one.
     */
    private void showPassDialog(String staffApplyId) {
        checkDialogHelper.setHorizontalMargin(ScreenUtils.isLandscape() ? 640f : 80f);
        checkDialog = checkDialogHelper.createDialog(context);
        checkDialogHelper.setCancelable(false);
        checkDialogHelper.setMessage(getString(R.string.zkmllogin_check_accross));
        checkDialogHelper.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                // The dialog closes before the request starts, so a second confirm cannot come
                // from the same dialog.
                checkDialog.dismiss();
                submitCheck(staffApplyId, "", true);
            }

            @Override
            public void onCancel() {
                checkDialog.dismiss();
            }
        });
    }

    private void showRefuseDialog(String staffApplyId) {
        refuseDialog = refuseDialogHelper.createDialog(context);
        refuseDialogHelper.setTitle(getString(R.string.zkmllogin_sure_overruled));
        refuseDialogHelper.setCancelable(false);
        View view = View.inflate(AddToOrganCheckActivity.this, R.layout.zkmllogin_refuseorgan_dialog, null);
        refuseDialogHelper.setContentView(view);
        ZkmluiInput zkmluiInput = view.findViewById(R.id.zkmluiInput);
        // A one-element array lets the anonymous listener write the text and onConfirm read it. It
        // starts as "", so an untouched input sends no refuseReason.
        final String[] remark = {""};
        zkmluiInput.setOnInputChangeListener(new ZkmluiInput.InputChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remark[0] = s.toString();
            }
        });
        refuseDialogHelper.setLeftButtonVisible(true);
        refuseDialogHelper.setRightButtonVisible(true);
        refuseDialogHelper.setButtonColors(getResources().getColor(R.color.zkmlui_E5E7FB), getResources().getColor(R.color.zkmlui_3370FF));
        refuseDialogHelper.setListener(new RefuseDialogHelper.RefuseDialogListener() {
            @Override
            public void onConfirm() {
                // refuseDialog may still be null if creation did not assign it.
                if (refuseDialog != null) {
                    refuseDialog.dismiss();
                }
                submitCheck(staffApplyId, remark[0], false);
            }

            @Override
            public void onCancel() {
                if (refuseDialog != null) {
                    refuseDialog.dismiss();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either dialog may still be null here if it was never opened.
        refuseDialogHelper.dismissDialog(refuseDialog);
        checkDialogHelper.dismissDialog(checkDialog);
    }
}
