/*
 * Fetches the organisations the user may apply to join, shows them in a searchable picker dialog,
 * and forwards the chosen organisation's id and name to AddToOrganActivity. onCreate binds the
 * views and listeners and then starts the request. The response fills the shared organs list,
 * which also backs the dialog's adapter. Tapping a row stores it in selectedOrgan and shows its
 * name, and the next button continues only once a row has been picked. The dialog is rebuilt on
 * every opening, resized on configuration changes and dismissed in onDestroy.
 */
package com.solvoro.base.project.business.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.SelectOrganModel;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.search.ZkmluiSearch;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import unnamed.DensityUtil;
import unnamed.DialogHelper3;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.SelectOrganAdapter;
import unnamed.ToastHelper;

public class SelectJoinOrganActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity at the start of onCreate, and used for the network observer, dialog,
     * adapter, toasts and navigation.
     */
    protected Context context;
    /**
     * Null until the picker is first opened, then replaced by a new dialog on each opening.
     */
    private Dialog organDialog;
    /**
     * The single backing list: loadOrganList refills it, the adapter is built over it, and row
     * clicks look up the chosen item in it by position.
     */
    private final List<SelectOrganModel.DataDTO> organs = new ArrayList<>();
    /**
     * Stays null until a row is tapped, and onNextClick refuses to navigate while it is null.
     */
    private SelectOrganModel.DataDTO selectedOrgan;
    /**
     * Null until showOrganDialog runs, so a response that arrives first only fills organs, and the
     * adapter built later starts from that list.
     */
    private SelectOrganAdapter organAdapter;
    private DialogHelper3 dialogHelper3 = new DialogHelper3();
    private ImageView titleImage;
    private RelativeLayout organSelectLayout;
    private TextView selectedOrganText, nextText;

    /**
     * Sends a GET with the shared headers, the auth id stored in the user_info_car preferences and
     * this app's package name. The organs list is replaced only when the body parses and reports
     * success; otherwise the earlier contents stay.
     */
    private void loadOrganList() {
        GetRequest request = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/apply-join-org/apply-org-list").headers(HttpConfig.getInstance().getHeaders());
        request.params("authId", SPUtils.getInstance("user_info_car").
                getString("auth_id"));
        request.params("appPackageId", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        request.params(HttpConfig.getInstance().getHttpsConfig()).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(final String json) {
                try {
                    SelectOrganModel organModel = GsonUtils.fromJson(json, SelectOrganModel.class);
                    if (organModel != null && organModel.isSuccess()) {
                        // Clearing before adding means a repeated load replaces entries rather
                        // than duplicating them. If getData() returns null, addAll throws after
                        // the clear, the catch prints the trace, and the list is left empty.
                        organs.clear();
                        organs.addAll(organModel.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so an open picker is refreshed even after a parse failure;
                // the adapter receives a copy of organs, not the list itself.
                if (organAdapter != null) {
                    organAdapter.setList(new ArrayList<>(organs));
                }
            }
        }) {
        });
    }

    private void bindClickListeners() {
        titleImage.setOnClickListener(this);
        organSelectLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    /**
     * Navigates with the selected organisation's id and name, or shows a prompt asking the user to
     * pick a unit when nothing is selected yet.
     */
    private void onNextClick() {
        if (selectedOrgan != null) {
            String selectedOrganId = selectedOrgan.getOrganizationId();
            String selectedOrganName = selectedOrgan.getOrganizationName();
            AddToOrganActivity.launch(context, selectedOrganId, selectedOrganName);
        } else {
            new ToastHelper().show(context, getString(R.string.zkmllogin_select_unit));
        }
    }

    /**
     * Builds a fresh dialog and adapter each time it is called, overwriting organDialog and
     * organAdapter.
     */
    private void showOrganDialog() {
        organDialog = dialogHelper3.createDialog(context);
        dialogHelper3.setTitle(getString(R.string.zkmllogin_choose_organ));
        View contentView = View.inflate(this, R.layout.zkmllogin_selectjoinorgan_dialog, null);
        dialogHelper3.setContentView(contentView);
        ZkmluiSearch zkmluiSearch = contentView.findViewById(R.id.zkmluiSearch);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.rv);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 20 dp, converted to pixels, below each row.
                outRect.bottom = DensityUtil.dpToPx(SelectJoinOrganActivity.this.context, 20.0F);
            }
        });
        SelectOrganAdapter adapter = new SelectOrganAdapter(context, organs);
        organAdapter = adapter;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapters, @NonNull View v, int position) {
                if (organDialog != null) {
                    organDialog.dismiss();
                    if (adapter.getFilter() != null) {
                        // Dismisses first, then re-runs the filter with an empty query; both steps
                        // are skipped if organDialog is null.
                        adapter.getFilter().filter("");
                    }
                }
                // The click position indexes organs directly, and the selection changes only when
                // that element is non-null.
                SelectOrganModel.DataDTO newSelectedOrgan = organs.get(position);
                if (newSelectedOrgan != null) {
                    selectedOrgan = newSelectedOrgan;
                    selectedOrganText.setText(AppHelper.nullToEmpty(newSelectedOrgan.getOrganizationName()));
                }
            }
        });
        // Only afterTextChanged acts: each edit filters the adapter by the whole current text.
        zkmluiSearch.setOnSearchChangeListener(new ZkmluiSearch.OnSearchChangeListener() {
            @Override
            public void onClear() {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter.getFilter() != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void onSearch(String searchKW) {

            }
        });
        // Only onClose acts, dismissing the dialog and resetting the filter the same way a row
        // click does.
        dialogHelper3.setListener(new DialogHelper3.Listener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onClose() {
                if (organDialog != null) {
                    organDialog.dismiss();
                    if (adapter.getFilter() != null) {
                        adapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        organSelectLayout = findViewById(R.id.rlSelectOrgan);
        selectedOrganText = findViewById(R.id.tvSelectedOrgan);
        nextText = findViewById(R.id.tvNext);
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ivTitle) {
            // The back icon finishes the activity through ActivityUtils by class, not by calling
            // finish().
            com.blankj.utilcode.util.ActivityUtils.finishActivity(SelectJoinOrganActivity.class);
        } else if (vid == R.id.rlSelectOrgan) {
            //设置单位
            showOrganDialog();
        } else if (vid == R.id.tvNext) {
            onNextClick();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stretches the dialog to the new app screen width; organDialog is still null if the
        // picker was never opened.
        AppHelper.setDialogWidth(organDialog, ScreenUtils.getAppScreenWidth());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;
        // Orientation is locked, and context assigned, before the base onCreate runs.
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_selectjoinorgan_activity);
        // Views must be bound before listeners are attached, and the list request starts last.
        initView();
        bindClickListeners();
        loadOrganList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogHelper3.dismissDialog(organDialog);
    }
}
