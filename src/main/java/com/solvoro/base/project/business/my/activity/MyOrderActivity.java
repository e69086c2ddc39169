/*
 * Builds a menu of order entries from the groups the server returns for the current staff member.
 * onCreate finds the views, wires the clicks and then calls loadOrderGroups. The success callback
 * matches each group's type code against seven fixed codes and fills the matching entry's text,
 * its section title and a URL field. onClick later opens that URL. The scroll view is shown only
 * if at least one code matched; otherwise the empty view is shown, and tapping it runs the request
 * again.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.business.my.model.OrderGroupModel;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.zhouyou.http.EasyHttp;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.WebNavigator;
import unnamed.WorkbenchNavigator;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any request starts; the request observer and WorkbenchNavigator both
     * receive it.
     */
    protected Context context;

    private ImageView titleImage;

    private ZkmluiEmptyView emptyView;
    private NestedScrollView scrollView;

    private LinearLayout gwOrderLayout;
    private TextView gwOrderTitle;
    private TextView gwOrderDoing;//办件中
    private TextView orderHistory;//历史订单

    private LinearLayout personOrderLayout;
    private TextView personOrderTitle;
    private TextView personOrderDoing;//办件中
    private TextView personOrderHistory;//历史订单

    private LinearLayout smartOrderLayout;
    private TextView smartOrderTitle;
    private TextView smartOrder;

    private LinearLayout gwFwzxOrderLayout;
    private TextView gwFwzxOrderTitle;
    private TextView gwFwzxOrderDoing;
    private TextView fwzxOrderHistory;

    /**
     * Each URL starts empty and is set only when a group with the matching type arrives. The six
     * opened through openUrl do nothing while still blank, for example when tapped before the
     * response lands.
     */
    private String gwOrderDoingUrl = "";
    private String orderHistoryUrl = "";
    private String personOrderDoingUrl = "";
    private String personOrderHistoryUrl = "";
    private String smartOrderUrl = "";
    private String gwFwzxOrderDoingUrl = "";
    private String fwzxOrderHistoryUrl = "";

    /**
     * 获取订单列表
     */
    private void loadOrderGroups() {
        // GET to BASEURL plus the staff order-group path, carrying the shared headers and query
        // params from HttpConfig.
        GetRequest urlRequest = (GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/order-group/staff")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams());
        // The trailing {} creates an anonymous subclass of ApiCallback rather than a plain
        // instance.
        urlRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                // After the base handling, the error state matches the no-data state, so the empty
                // view is visible and its click listener can retry.
                super.onError(e);
                emptyView.showNoData();
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Malformed JSON throws here and ends in the catch below, which shows the same
                    // empty state.
                    OrderGroupModel model = GsonUtils.fromJson(response, OrderGroupModel.class);
                    if (model == null || !model.isSuccess()) {
                        emptyView.showNoData();
                        scrollView.setVisibility(View.GONE);
                        return;
                    }
                    List<OrderGroupModel.DataDTO> list = model.getData();
                    if (list == null || list.size() == 0) {
                        emptyView.showNoData();
                        scrollView.setVisibility(View.GONE);
                        return;
                    }
                    // Stays true unless at least one group type matches a known code. A response
                    // whose groups are all null or of unknown types therefore still shows the
                    // empty view.
                    boolean isNullData = true;
                    OrderGroupModel.DataDTO data = null;
                    // Walks every DataDTO and then each of its order groups; null items and null
                    // or empty group lists are skipped rather than failing.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        data = list.get(i);
                        if (data == null) continue;
                        List<OrderGroupModel.DataDTO.OrderGroupsDTO> groupsList = data.getOrderGroups();
                        if (groupsList == null || groupsList.size() == 0) continue;
                        OrderGroupModel.DataDTO.OrderGroupsDTO dto = null;
                        for (int j = 0, size1 = groupsList.size(); j < size1; j++) {
                            dto = groupsList.get(j);
                            if (dto == null) continue;
                            String type = dto.getType();
                            // Each code fills one TextView and one URL field. The JXZ and LSDD
                            // codes of a family share a layout and a title, so the title comes
                            // from whichever of the pair came last. A repeated type overwrites the
                            // earlier text and URL, so the last occurrence wins.
                            if (StringUtils.equals("GWCX.JXZ", type)) {
                                gwOrderLayout.setVisibility(View.VISIBLE);
                                gwOrderDoing.setVisibility(View.VISIBLE);
                                gwOrderDoing.setText(dto.getName());
                                gwOrderTitle.setText(dto.getGroupName());
                                gwOrderDoingUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("GWCX.LSDD", type)) {
                                gwOrderLayout.setVisibility(View.VISIBLE);
                                orderHistory.setVisibility(View.VISIBLE);
                                orderHistory.setText(dto.getName());
                                gwOrderTitle.setText(dto.getGroupName());
                                orderHistoryUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("GRCX.JXZ", type)) {
                                personOrderLayout.setVisibility(View.VISIBLE);
                                personOrderDoing.setVisibility(View.VISIBLE);
                                personOrderDoing.setText(dto.getName());
                                personOrderTitle.setText(dto.getGroupName());
                                personOrderDoingUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("GRCX.LSDD", type)) {
                                personOrderLayout.setVisibility(View.VISIBLE);
                                personOrderHistory.setVisibility(View.VISIBLE);
                                personOrderHistory.setText(dto.getName());
                                personOrderTitle.setText(dto.getGroupName());
                                personOrderHistoryUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("GWCXFWZX.JXZ", type)) {
                                gwFwzxOrderLayout.setVisibility(View.VISIBLE);
                                gwFwzxOrderDoing.setVisibility(View.VISIBLE);
                                gwFwzxOrderDoing.setText(dto.getName());
                                gwFwzxOrderTitle.setText(dto.getGroupName());
                                gwFwzxOrderDoingUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("GWCXFWZX.LSDD", type)) {
                                gwFwzxOrderLayout.setVisibility(View.VISIBLE);
                                fwzxOrderHistory.setVisibility(View.VISIBLE);
                                fwzxOrderHistory.setText(dto.getName());
                                gwFwzxOrderTitle.setText(dto.getGroupName());
                                fwzxOrderHistoryUrl = dto.getUrl();
                                isNullData = false;
                            } else if (StringUtils.equals("WDDD", type)) {
                                smartOrderLayout.setVisibility(View.VISIBLE);
                                smartOrder.setVisibility(View.VISIBLE);
                                smartOrder.setText(dto.getName());
                                smartOrderTitle.setText(dto.getGroupName());
                                smartOrderUrl = dto.getUrl();
                                isNullData = false;
                            }
                        }
                    }
                    // Example: one DataDTO holding GWCX.JXZ and GRCX.LSDD shows the gw and person
                    // layouts, leaves isNullData false and reveals the scroll view.
                    if (isNullData) {
                        emptyView.showNoData();
                        scrollView.setVisibility(View.GONE);
                    } else {
                        emptyView.hide();
                        scrollView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception raised while parsing or binding the views falls back to the
                    // no-data state instead of leaving a half-filled screen.
                    e.printStackTrace();
                    emptyView.showNoData();
                    scrollView.setVisibility(View.GONE);
                }
            }
        }) {});
    }

    /**
     * The package name is appended directly, with no separator added, so a URL ending in "app="
     * becomes "app=" followed by the package name. Blank or null URLs are ignored. The page is
     * opened through WorkbenchNavigator in "INSIDE" mode.
     */
    private void openUrl(String url) {
        if (!AppHelper.isBlank(url)) {
            url = url + AppUtils.getAppPackageName();
            WorkbenchNavigator.getInstance().jumpTo("INSIDE", url, context, "");
        }
    }

    /**
     * Needs initView to have run first, because every field used here is null until then.
     */
    private void bindListeners() {
        titleImage.setOnClickListener(this);
        gwOrderDoing.setOnClickListener(this);
        orderHistory.setOnClickListener(this);
        personOrderDoing.setOnClickListener(this);
        personOrderHistory.setOnClickListener(this);
        smartOrder.setOnClickListener(this);
        gwFwzxOrderDoing.setOnClickListener(this);
        fwzxOrderHistory.setOnClickListener(this);

        // Re-runs the whole request. The success path only ever sets entries to VISIBLE, so
        // entries shown by an earlier load stay visible.
        emptyView.setOnClickEmptyViewListener(view -> loadOrderGroups());
    }

    private void initView() {
        titleImage = findViewById(R.id.ivTitle);

        emptyView = findViewById(R.id.emptyView);
        scrollView = findViewById(R.id.nsv);
        gwOrderLayout = findViewById(R.id.llGwOrder);
        gwOrderTitle = findViewById(R.id.tvGwOrderTitle);
        gwOrderDoing = findViewById(R.id.tvGwOrderDoing);
        orderHistory = findViewById(R.id.tvOrderHistory);
        personOrderLayout = findViewById(R.id.llPersonOrder);
        personOrderTitle = findViewById(R.id.tvPersonOrderTitle);
        personOrderDoing = findViewById(R.id.tvPersonOrderDoing);
        personOrderHistory = findViewById(R.id.tvPersonOrderHistory);
        smartOrderLayout = findViewById(R.id.llSmartOrder);
        smartOrderTitle = findViewById(R.id.tvSmartOrderTitle);
        smartOrder = findViewById(R.id.tvSmartOrder);
        gwFwzxOrderLayout = findViewById(R.id.llGwFwzxOrder);
        gwFwzxOrderTitle = findViewById(R.id.tvGwFwzxOrderTitle);
        gwFwzxOrderDoing = findViewById(R.id.tvGwFwzxOrderDoing);
        fwzxOrderHistory = findViewById(R.id.tvFwzxOrderHistory);

        // The empty view starts hidden; the request result alone decides between it and the scroll
        // view.
        emptyView.setTitleVisibility(false);
        emptyView.hide();
    }

    /**
     * Dispatches on view id. The title image finishes this activity. The smart order entry
     * bypasses openUrl, so its URL is passed to WebNavigator as received, with no blank check and
     * no package suffix.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            ActivityUtils.finishActivity(MyOrderActivity.class);
        } else if (id == R.id.tvGwOrderDoing) {
            openUrl(gwOrderDoingUrl);
        } else if (id == R.id.tvOrderHistory) {
            openUrl(orderHistoryUrl);
        } else if (id == R.id.tvPersonOrderDoing) {
            openUrl(personOrderDoingUrl);
        } else if (id == R.id.tvPersonOrderHistory) {
            openUrl(personOrderHistoryUrl);
        } else if (id == R.id.tvGwFwzxOrderDoing) {
            openUrl(gwFwzxOrderDoingUrl);
        } else if (id == R.id.tvFwzxOrderHistory) {
            openUrl(fwzxOrderHistoryUrl);
        } else if (id == R.id.tvSmartOrder) {
            WebNavigator.getInstance().open(smartOrderUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be assigned before loadOrderGroups uses it. initView must come before
        // bindListeners and loadOrderGroups, since both dereference the view fields.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zkmlmy_myorder_activity);
        initView();
        bindListeners();
        loadOrderGroups();
    }
}
