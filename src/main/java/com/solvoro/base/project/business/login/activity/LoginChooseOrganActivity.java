/*
 * Shows the organizations the signed-in user belongs to and logs in under the one that is tapped.
 * onCreate binds the views, wires the list and pull-to-refresh, then fetches the list. Each fetch
 * refills the shared organs list, which both the adapter and the item click handler read, and
 * moves the stored current organ to the top. Tapping a row posts that organ id with the stored
 * auth id. A successful reply saves the returned user data, starts push and messaging, opens the
 * main page and closes this screen.
 */
package com.solvoro.base.project.business.login.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.OrganUnitBean;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.OrganAdapter;
import unnamed.ToastHelper;
import unnamed.WebNavigator;
import unnamed.ApiException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.GetRequest;
import unnamed.PostRequest;

/**
 * 选择登录机构界面
 */
public class LoginChooseOrganActivity extends BaseAppCompatActivity implements OnRefreshListener {

  /**
   * Backing list shared with organAdapter and read by the item click handler, so an adapter
   * position indexes straight into it. Only a successful load clears and refills it.
   */
  private final List<OrganUnitBean> organs = new ArrayList<>();
  private OrganAdapter organAdapter;
  private ImageView backView;
  protected Context context;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView organRecyclerView;

  /**
   * Posts the chosen organ id as JSON with the stored auth id and app package name, and the
   * observer shows a loading indicator. The reply is decoded by AppHelper.parseRandomCodeToMap. A
   * success value of the string "true" leads to onLoginSuccess, and any other value toasts the
   * server message, or an empty string if it is null. A null map does nothing, and exceptions are
   * only logged.
   */
  private void switchOrgan(String organId) {
    HashMap<String, String> params = new HashMap<>();

    params.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
    params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
    params.put("currentOrgId", organId);
    ((PostRequest) EasyHttp.post("workbench/login/authId")
            .headers(HttpConfig.getInstance()
                    .headers())
            .baseUrl(ComParamContact.IpConfig.BASEURL)
            .params(HttpConfig.getInstance()
                    .params())
            .upJson(GsonUtils.toJson(params)))
            .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
              @Override
              public void onError(ApiException e) {
                super.onError(e);
              }

              @Override
              public void onSuccess(String result) {
                try {
                  Map<String, Object> map = AppHelper.parseRandomCodeToMap(result);
                  if (null != map) {
                    if ("true".equals((String) map.get("success"))) {
                      onLoginSuccess(map);
                    } else {
                      String message = (String) map.get("message");
                      String msg = AppHelper.nullToEmpty(message);
                      new ToastHelper().show(LoginChooseOrganActivity.this.context, msg);
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }) {
            });
    
  }

  /**
   * The reply's data field is itself an encoded string, so it goes through parseRandomCodeToMap a
   * second time before being saved as user info. islogin is set only after saving. Then push
   * binding and the messaging service start, the main page opens with fromlogin true, the stored
   * organ name is reported under the key organ, and this screen finishes.
   */
  private void onLoginSuccess(Map<String, Object> map) {
    map = AppHelper.parseRandomCodeToMap((String) map.get("data"));
    AppHelper.saveUserInfo(map);
    SPUtils.getInstance("user_info_car").put("islogin", "true");
    AppHelper.bindPushWithPhone(context);
    AppHelper.startMqttService(context);
    Bundle bundle=new Bundle();
    bundle.putBoolean("fromlogin",true);
    WebNavigator.getInstance().navigateToMain(bundle, false);
    AppHelper.reportToSentry("organ", SPUtils.getInstance("user_info_car").getString("orgnaname"));
    finish();
  }

  /**
   * showLoading is true for the first load from onCreate and false for pull-to-refresh, where the
   * refresh header already shows progress. Both the error and success paths call finishRefresh, so
   * the header stops in either case.
   */
  private void loadOrganList(boolean showLoading) {
    ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/getOrganizationList")
        .params("token", SPUtils.getInstance("user_info_car").getString("token"))
        .params(HttpConfig.getInstance().params())
        .headers(HttpConfig.getInstance().headers()))
        .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, showLoading) {
          @Override
          public void onError(ApiException e) {
            super.onError(e);
            refreshLayout.finishRefresh();
          }

          @Override
          public void onSuccess(String result) {
            try {
              Map<String, Object> map = AppHelper.parseRandomCodeToMap(result);
              if (null != map) {
                if ("true".equals((String) map.get("success"))) {

                  String data = (String) map.get("data");

                  TypeToken<List<OrganUnitBean>> projectTypeToken = new TypeToken<List<OrganUnitBean>>() {
                  };
                  // Clearing before adding makes a refresh replace the rows rather than append to
                  // them.
                  organs.clear();
                  organs.addAll(GsonUtils.fromJson(data, projectTypeToken.getType()));

                  String organid = SPUtils.getInstance("user_info_car").getString("organid");
                  if (organs != null && organs.size() != 0) {
                    // 把当前机构移到列表首位
                    OrganUnitBean organUnitBeanStream = organs.stream().filter(t -> organid.equals(t.getOrganizationId())).findFirst().get();
                    organs.remove(organUnitBeanStream);
                    organs.add(0, organUnitBeanStream);
                  }

                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            } finally {

              // Runs after success, a parse failure or a non-true flag alike. An empty list leaves
              // the adapter's rows as they were and only notifies it. The cache size equals the
              // row count, so every row view stays cached.
              if (organAdapter != null && organs != null && organs.size() != 0) {
                organAdapter.setList(organs);
                if (organRecyclerView != null) {
                  organRecyclerView.setItemViewCacheSize(organs.size());
                }
              } else if (organAdapter != null) {
                organAdapter.notifyDataSetChanged();
              }
              refreshLayout.finishRefresh();
            }
          }

        }) {

        });
  }

  /**
   * Needs the views found by initView. The adapter receives the organs list itself, which keeps
   * adapter rows and click positions in step.
   */
  private void setupViews() {
    refreshLayout.setOnRefreshListener(this);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginChooseOrganActivity.this);
      }
    });
    organAdapter = new OrganAdapter(context, organs);
    organRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adds 4dp of space below every row.
        outRect.bottom = SizeUtils.dp2px(4.0F);
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    organRecyclerView.setLayoutManager(layoutManager);
    organRecyclerView.setAdapter(organAdapter);
    organAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        switchOrgan(organs.get(position).getOrganizationId());
      }
    });
  }

  private void initView() {
    refreshLayout = findViewById(R.id.mSmartLayout);
    organRecyclerView = findViewById(R.id.rv);
    backView= findViewById(R.id.ivBack);
  }
  @Override
  public void onRefresh( @NonNull  RefreshLayout refreshLayout) {
    loadOrganList(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set first because the adapter and the request observers created later receive this context.
    context = this;
    AppHelper.lockOrientation(this, false);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.zkmllogin_choose_organ_activity);

    initView();
    setupViews();
    loadOrganList(true);
  }
}
