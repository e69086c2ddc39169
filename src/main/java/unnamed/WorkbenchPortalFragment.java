/*
 * Runs a workbench portal screen: a refreshable list of cards built from a page layout fetched
 * from the server, plus an organization switcher, a scan button and a digital-assistant button.
 * The path is loadPortal to applyConfig and applyModels. On a worker thread applyModels either
 * adds a card directly or calls loadComponent, whose handle* method fills the card's content and
 * appends it to filteredModels. That list is then copied into portalModels, saved to the
 * preference cache and shown by the adapter. Switching organization runs changeOrg, then
 * loginAuth, then onOrgChanged, which clears backlog positions and refreshes. The three backlog
 * cards keep a position, model and timestamp so PersonalScheduleEvent can reload each in place.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalApiResultModel;
import com.solvoro.base.project.business.workbench.model.PorTalPicsModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultAppModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultMyBacklogModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultNewsModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultPicModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultWaitDealModel;
import com.solvoro.base.project.library.api.AppConfigModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.OrganChangeUnitEvent;
import com.solvoro.base.project.library.api.OrganUnitBean;
import com.solvoro.base.project.library.api.PersonalScheduleEvent;
import com.solvoro.base.project.library.api.PorTalModel;
import com.solvoro.base.project.library.api.PorTalResultModel;
import com.solvoro.base.project.library.api.RefreshMyConfigEvent;
import com.solvoro.base.project.library.api.RefreshPorTalUiEvent;
import com.solvoro.base.project.library.api.ScanResultEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.slidingmenu.SlidingMenu;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements onRefresh and onReload from PortalRefreshListener, and one onClick that dispatches on
 * view id for the empty placeholder, scan, organization title and digital buttons.
 */
public class WorkbenchPortalFragment extends BaseFragment implements PortalRefreshListener, View.OnClickListener {

    /**
     * Set in onAttach and passed to adapters, request observers and navigation helpers, so it is
     * null until the fragment is attached.
     */
    protected Context context;
    /**
     * Copy of the "organid" preference, refreshed by refreshOrgInfo; the popup compares clicked
     * ids against it to ignore the current organization.
     */
    private String organId;
    // 主列表数据源
    private PortalAdapter portalAdapter;
    /**
     * The list the adapter is bound to. applyModels replaces its contents wholesale, and saveCache
     * serializes it.
     */
    private final List<PorTalModel> portalModels = new ArrayList<>();
    /**
     * Scratch list rebuilt on each filter pass; the handle* methods append accepted cards here
     * before the pass copies it into portalModels.
     */
    private final List<PorTalModel> filteredModels = new ArrayList<>();
    /**
     * Held by the filter thread in applyModels and by every backlog reload thread, so only one of
     * them at a time writes filteredModels and the backlog position fields.
     */
    private final Object lock = new Object();
    // 左侧菜单（SlidingMenu）
    private SlidingMenu slidingMenu;
    /**
     * Adapter for the sliding menu's list; it shares the orgUnits list with the popup adapter.
     */
    private OrgMenuAdapter leftMenuAdapter;
    /**
     * Built anew on each showOrgPopup; dismissed by its back view and after a successful
     * changeOrg.
     */
    private com.example.zhouwei.library.CustomPopWindow orgPopup;

    /**
     * Position, load time and model for the "MyBacklogListAppMedium" card; -1 means not loaded,
     * which disables its reload in onReceiveEvent(PersonalScheduleEvent).
     */
    private int myBacklogIndex = -1;
    private long myBacklogTime = -1;
    private PorTalModel myBacklogModel;
    /**
     * Position of the "MyBacklogApp" card, paired with backlogTime and myBacklogAppModel.
     */
    private int backlogIndexPos = -1;
    /**
     * Position of the "MyBacklogIndexApp" card, paired with backlogIndexTime and
     * backlogIndexModel.
     */
    private int backlogIndexPosTemp = -1;
    private long backlogTime = -1;
    private long backlogIndexTime = -1;
    /**
     * Set by loadComponent for "MyBacklogApp" before its handler runs, so it can be non-null even
     * when the handler rejected the response.
     */
    private PorTalModel myBacklogAppModel;
    /**
     * Set by loadComponent for "MyBacklogIndexApp"; it is reloaded only once backlogIndexPosTemp
     * has also been set.
     */
    private PorTalModel backlogIndexModel;

    private TextView orgNameView;
    private ImageView scanButton, digitalButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    // 权限请求
    private ActivityResultLauncher<String[]> permissionLauncher;
    // 扫码工具
    private final Object scanUtil = PluginManager.getInstance()
            .createInstance("com.solvoro.base.project.scanmodule.ScanUtil");

    /**
     * Needs bindViews to have run first, because it wires listeners onto the bound views.
     */
    private void setupMainView() {
        // Only pull-to-refresh is used; each pull calls onRefresh, which goes to the network
        // through loadPortal.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // The adapter keeps a reference to portalModels, and later setList calls pass the same
        // list back in.
        portalAdapter = new PortalAdapter(context, portalModels, this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gives every card a 12 dp gap below it, including the last one.
                outRect.bottom = SizeUtils.dp2px(12.0F);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(portalAdapter);

        // Shown by the adapter when portalModels is empty. A tap reloads the portal if the user is
        // logged in, otherwise it opens login.
        ZkmluiEmptyView emptyView = new ZkmluiEmptyView(context);
        emptyView.setOnClickEmptyViewListener(new ZkmluiEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View v) {
                String islogin = SPUtils.getInstance("user_info_car").getString("islogin");
                if (StringUtils.equals(islogin, "true")) {
                    loadPortal(false);
                } else {
                    WebNavigator.getInstance().toLogin();
                }
            }
        });
        emptyView.showNoData();
        emptyView.setTitleVisibility(false);
        portalAdapter.setEmptyView(emptyView);

        emptyLayout.setOnClickListener(this);
        orgNameView.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        digitalButton.setOnClickListener(this);

        // The result map holds one entry per permission asked for. Since startScan asks for a
        // single permission at a time, the map normally has one entry.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Clears any snackbar before acting on the answer.
                    SnackbarUtils.dismiss();
                    // Starts true, so an empty result map counts as all granted.
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        // startScan checks again from the beginning, so granting the camera leads
                        // straight to the storage request where storage is still needed.
                        startScan();
                    } else {
                        // The denial text names the permissions that apply to the device's API
                        // level, split at API 30.
                        showPermissionDeniedDialog(context,
                                Build.VERSION.SDK_INT >= 30 ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                });
    }

    /**
     * Builds a SlidingMenu attached to the host activity, with an organization list backed by
     * orgUnits. Tapping the organization already saved in preferences does nothing; tapping
     * another one starts changeOrg.
     */
    private void setupLeftMenu() {
        slidingMenu = new SlidingMenu(context);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setShadowDrawable(R.drawable.workbench_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.zkmlui_80dp);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(ActivityUtils.getActivityByContext(context), 1, true);
        slidingMenu.setMenu(R.layout.workbench_left_menu);

        // The list view comes from the inflated workbench_left_menu layout, so setMenu must run
        // before this lookup.
        RecyclerView rv = slidingMenu.findViewById(R.id.rv);
        leftMenuAdapter = new OrgMenuAdapter(context, orgUnits);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = SizeUtils.dp2px(12.0F);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                String orgId = SPUtils.getInstance("user_info_car").getString("organid");
                String newId = orgUnits.get(position).getOrganizationId();
                if (StringUtils.equals(orgId, newId)) {
                    // 重复选择自己
                    return;
                } else {
                    changeOrg(newId);
                }
            }
        });
    }

    /**
     * Reloads organId and the title from the "user_info_car" preferences. The title is shown only
     * when "islogin" is exactly "true".
     */
    private void refreshOrgInfo() {
        organId = SPUtils.getInstance("user_info_car").getString("organid");
        String orgName = SPUtils.getInstance("user_info_car").getString("orgnaname");
        orgNameView.setText(AppHelper.formatText(orgName));

        String islogin = SPUtils.getInstance("user_info_car").getString("islogin");
        orgNameView.setVisibility("true".equals(islogin)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * setScanVisible and refreshOrgInfo come after the lookups because both touch the bound views.
     * The scan flag defaults to "YES" when it has never been stored.
     */
    private void bindViews(View view) {
        orgNameView = view.findViewById(R.id.tv_org);
        scanButton = view.findViewById(R.id.ivScan);
        refreshLayout = view.findViewById(R.id.mSmartLayout);
        recyclerView = view.findViewById(R.id.rv);
        emptyLayout = view.findViewById(R.id.llEmpty);
        digitalButton = view.findViewById(R.id.ivDigital);
        setScanVisible(SPUtils.getInstance("user_info_car").getString("showScanQr", "YES"));
        refreshOrgInfo();
    }

    /**
     * The cache counts as valid only if portal_cache is non-empty and the stored user_tag equals
     * "<auth_id>_<organid>_<app version>" built right now. A change of user, organization or app
     * version therefore forces a network load.
     */
    private boolean isCacheValid() {
        String token = SPUtils.getInstance("user_info_car").getString("auth_id")
                + "_" + SPUtils.getInstance("user_info_car").getString("organid")
                + "_" + AppUtils.getAppVersionName();
        String UserTag = SPUtils.getInstance("workbench_cache").getString("user_tag");
        String portalCache = SPUtils.getInstance("workbench_cache").getString("portal_cache");

        if (AppHelper.isEmpty(portalCache)) {
            return false;
        }

        if (StringUtils.equals(token, UserTag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the same tag that isCacheValid rebuilds, together with the JSON of portalModels. It
     * is also called after portalModels is cleared, so an empty layout is cached as well.
     */
    private void saveCache() {
        String UserTag = SPUtils.getInstance("user_info_car").getString("auth_id")
                + "_" + SPUtils.getInstance("user_info_car").getString("organid")
                + "_" + AppUtils.getAppVersionName();
        SPUtils.getInstance("workbench_cache").put("user_tag", UserTag);
        String portalCache = GsonUtils.toJson(portalModels);
        SPUtils.getInstance("workbench_cache").put("portal_cache", portalCache);
    }

    /**
     * The camera permission is checked first. Storage write is also required below API 33
     * (TIRAMISU). Each missing permission launches a request for that one permission and shows a
     * tip, and the launcher callback calls back into this method. Scanning starts only when both
     * checks pass and the scan plugin instance exists.
     */
    private void startScan() {
        boolean cameraGranted = PermissionUtils.isGranted(Manifest.permission.CAMERA);
        if (cameraGranted) {
            boolean writeGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeGranted) {
                if (scanUtil != null) {
                    PluginManager.getInstance().invokeScan(scanUtil,
                            ActivityUtils.getActivityByContext(context), 4);
                    AppHelper.trackEvent("workbench", context.getString(R.string.workbench_scan));
                }

            } else {
                permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                NotificationPermissionUtil.showPermissionTip(
                        ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            NotificationPermissionUtil.showPermissionTip(
                    ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        }
    }

    /**
     * Only the exact string "NO" hides the button; null and any other value show it.
     */
    private void setScanVisible(String show) {
        if ("NO".equals(show)) {
            scanButton.setVisibility(View.GONE);
        } else {
            scanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the scan text as a map. "LOGIN" codes go to scan login, and only when paramsJson is
     * present. Other codes open the "list" value as an in-app page when it is an http or https
     * URL, and otherwise show the raw text in a toast. Any exception, such as a cast failure on a
     * value that is not a string, is printed and nothing happens.
     */
    private void handleScanResult(String showResult) {
        try {
            Map<String, Object> dataMap = AppHelper.parseToMap(showResult);
            if (dataMap == null) {
                return;
            }

            String type = (String) dataMap.get("type");

            if ("LOGIN".equals(type)) {
                String paramsJson = (String) dataMap.get("paramsJson");
                if (AppHelper.isEmpty(paramsJson)) {
                    return;
                }

                Map<String, Object> paramsMap = AppHelper.parseToMap(paramsJson);
                // Stays "" when paramsJson does not parse, so the plain scanLogin path is taken.
                String project = "";

                if (paramsMap != null) {
                    project = (String) paramsMap.get("project");
                }

                if (StringUtils.isEmpty(project)) {
                    WebNavigator.getInstance().scanLogin(showResult);
                } else {
                    // Only the projects "GZT" and "GZT_PC" use the project-specific login; any
                    // other non-empty project falls back to scanLogin.
                    if ("GZT".equals(project) || "GZT_PC".equals(project)) {
                        WebNavigator.getInstance().scanLoginWithProject(showResult, project);
                    } else {
                        WebNavigator.getInstance().scanLogin(showResult);
                    }
                }
            } else {
                String webUrl = (String) dataMap.get("list");

                if (!AppHelper.isEmpty(webUrl) && (webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {
                    WorkbenchNavigator.getInstance().jumpTo("INSIDE", webUrl, context, "页面预览");
                } else {
                    new ToastHelper().show(context, showResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless logged in. It reads only the first data entry and its first page. The
     * config is applied once pages exist, even when that page has no cards. Each of the three
     * empty cases clears the list, caches the empty state and shows the list so the adapter's
     * empty view appears.
     */
    private void loadPortal(boolean isReload) {
        String islogin = SPUtils.getInstance("user_info_car").getString("islogin");
        if (!StringUtils.equals(islogin, "true")) {
            return;
        }

        String url = ComParamContact.IpConfig.BASEURL + "workbench/app/app-page";

        ((GetRequest) com.zhouyou.http.EasyHttp
                .get(url)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, isReload) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                                // The refresh spinner is stopped on error as well as on success.
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onSuccess(String response) {
                                refreshLayout.finishRefresh();

                                try {
                                    PorTalResultModel model = GsonUtils.fromJson(response,
                                            PorTalResultModel.class);

                                    // A null or unsuccessful result leaves the current list and
                                    // cache untouched.
                                    if (model != null && model.isSuccess()) {
                                        List<PorTalResultModel.DataBean> data = model.getData();

                                        if (data == null || data.size() == 0) {
                                            portalModels.clear();
                                            saveCache();
                                            if (portalAdapter != null) {
                                                portalAdapter.setList(portalModels);
                                            }
                                            if (recyclerView != null) {
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            return;
                                        }

                                        List<PorTalResultModel.PagesBean> pages = data.get(0).getPages();
                                        if (pages == null || pages.size() == 0) {
                                            portalModels.clear();
                                            saveCache();
                                            if (portalAdapter != null) {
                                                portalAdapter.setList(portalModels);
                                            }
                                            if (recyclerView != null) {
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            return;
                                        }

                                        List<PorTalModel> models = pages.get(0).getWorkbenchPageLayoutRespList();

                                        List<PorTalResultModel.ConfigBean> configList = data.get(0).getConfig();
                                        applyConfig(configList);

                                        if (models == null || models.size() == 0) {
                                            portalModels.clear();
                                            saveCache();
                                            if (portalAdapter != null) {
                                                portalAdapter.setList(portalModels);
                                            }
                                            if (recyclerView != null) {
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            return;
                                        }

                                        applyModels(models, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                });
    }

    /**
     * Sizes the popup list to the adapter's content height plus 12 dp. A height of 0 returns early
     * and leaves the height from the inflated layout in place.
     */
    private void adjustPopupHeight(RecyclerView rcv, OrgPopupAdapter adapter) {
        if (adapter == null) {
            return;
        }

        int allHeight = adapter.getContentHeight();
        if (allHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = rcv.getLayoutParams();
        params.height = allHeight + SizeUtils.dp2px(12.0F);
        rcv.setLayoutParams(params);
    }

    /**
     * Shows the organization list as a full-width, wrap-height (-2) dropdown under the title.
     * Outside touches do not close it; the back_view does.
     */
    private void showOrgPopup() {
        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.workbench_portal_org_pop, null, false);

        view.findViewById(R.id.back_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orgPopup.dissmiss();
                    }
                });

        RecyclerView rcvRv = view.findViewById(R.id.rcv_org);
        OrgPopupAdapter adapter = new OrgPopupAdapter(orgUnits, organId);
        rcvRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // With zero or one organization there is nothing to switch to, so clicks are
                // ignored.
                if (orgUnits == null || orgUnits.size() <= 1) {
                    return;
                }

                String orgId = orgUnits.get(position).getOrganizationId();
                // Selecting the organization already in use does nothing.
                if (organId.equals(orgId)) {
                    return;
                }

                changeOrg(orgId);
            }
        });

        orgPopup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(requireContext())
                .setView(view)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(1.0f)
                .size(ScreenUtils.getScreenWidth(), -2)
                .create()
                .showAsDropDown(orgNameView, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(10f), Gravity.START);

        // Runs 100 ms after the popup is shown, and only then is the list height adjusted.
        rcvRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustPopupHeight(rcvRv, adapter);
            }
        }, 100);
    }

    /**
     * Re-authorizes with the saved auth_id and the package name after an organization change. A
     * success response goes to onOrgChanged; an error or a non-"true" success marks the user
     * logged out.
     */
    private void loginAuth() {
        Map<String, Object> params = new HashMap<>();
        params.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
        params.put("appPackageName", AppUtils.getAppPackageName());

        String json = GsonUtils.toJson(params);
        ((PostRequest) com.zhouyou.http.EasyHttp
                .post("workbench/login/authId")
                .params(HttpConfig.getInstance().getParams())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(json))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, false) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                                // 登录失败
                                SPUtils.getInstance("user_info_car").put("islogin", "false");
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The "success" field is read as a String, so a response
                                    // carrying a JSON boolean fails the cast and ends in the catch
                                    // block.
                                    Map<String, Object> map = AppHelper.jsonToMap(response);
                                    if (map == null) {
                                        return;
                                    }

                                    String success = (String) map.get("success");
                                    if ("true".equals(success)) {
                                        onOrgChanged(map);
                                        // 登录成功
                                    } else {
                                        // 登录失败
                                        SPUtils.getInstance("user_info_car").put("islogin", "false");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                });
    }

    /**
     * The parameter shadows the organId field, which is refreshed later through onOrgChanged,
     * updateEmptyView and refreshOrgInfo. On success the popup is dismissed and loginAuth follows;
     * on failure the server message is shown in a toast.
     */
    private void changeOrg(String organId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", organId);
        String json = GsonUtils.toJson(params);

        ((PostRequest) com.zhouyou.http.EasyHttp
                .post("workbench/user-info/org-change")
                .params(HttpConfig.getInstance().getParams())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(json))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, false) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Map<String, Object> map = AppHelper.jsonToMap(response);
                                    if (map == null) {
                                        return;
                                    }

                                    String success = (String) map.get("success");
                                    if ("true".equals(success)) {
                                        orgPopup.dissmiss();
                                        // 切换机构后重新登录授权
                                        loginAuth();
                                    } else {
                                        String msg = (String) map.get("message");
                                        new ToastHelper().show(context, AppHelper.formatMessage(msg));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                });
    }

    /**
     * Handles "MyBacklogIndexApp". It stores the data as the card's content and appends the card.
     * On first load its position is its index in filteredModels, which becomes its index in
     * portalModels; for example, with three cards already added it is 3. On reload the caller's
     * index is kept and that adapter row is replaced on the UI thread.
     */
    private void handleWaitDeal(PorTalModel model, String responseJson, boolean isReload, int index) {
        PorTalResultWaitDealModel container = GsonUtils.fromJson(responseJson, PorTalResultWaitDealModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }
        model.setContentJson(GsonUtils.toJson(container.getData()));
        filteredModels.add(model);

        if (isReload) {
            backlogIndexPosTemp = index;
        } else {
            backlogIndexPosTemp = filteredModels.size() - 1;
        }
        // This timestamp starts the 1500 ms window in onReceiveEvent(PersonalScheduleEvent), and
        // it only moves when a response is accepted.
        backlogIndexTime = TimeUtils.getNowMills();

        if (isReload) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (portalAdapter != null) {
                        portalAdapter.setData(backlogIndexPosTemp, model);
                    }
                }
            });
        }
    }

    /**
     * Saves the login data from the response's "data" JSON, marks the user logged in and posts
     * OrganChangeUnitEvent. It clears two backlog positions so their reloads stop until the new
     * layout records them again. Hiding the list and calling autoRefresh fetches the new
     * organization's portal through onRefresh.
     */
    private void onOrgChanged(Map<String, Object> map) {
        String data = (String) map.get("data");
        Map<String, Object> organMap = AppHelper.jsonToMap(data);
        AppHelper.saveLoginData(organMap);

        // 换机构
        SPUtils.getInstance("user_info_car").put("islogin", "true");
        OrganChangeUnitEvent unitEvent = new OrganChangeUnitEvent();
        EventBus.getDefault()
                .post(unitEvent);

        myBacklogIndex = -1;
        backlogIndexPos = -1;
        recyclerView.setVisibility(View.GONE);
        refreshLayout.autoRefresh();
        updateEmptyView();

        loadAuthWithOrg();
        AppHelper.trackEvent("organ", SPUtils.getInstance("user_info_car").getString("orgnaname"));
    }

    // 处理应用卡片，列表为空时由 needCheckEmpty 决定是否仍然加入
    private void handleApp(PorTalModel model, String responseJson, boolean needCheckEmpty) {
        // A card with applications is always kept. With an empty or null list it is kept only when
        // needCheckEmpty is true, which loadComponent passes for "MyAllApplicationModelApp". A
        // null data object drops the card either way.
        PorTalResultAppModel appModel = GsonUtils.fromJson(responseJson, PorTalResultAppModel.class);
        if (appModel == null || !appModel.isSuccess()) {
            return;
        }

        PorTalResultAppModel.DataDTO data = appModel.getData();
        if (data == null) {
            return;
        }

        List<PorTalResultAppModel.DataDTO.ApplicationListDTO> applicationList = data.getApplicationList();

        if (applicationList != null && applicationList.size() != 0) {
            model.setContentJson(GsonUtils.toJson(data));
            filteredModels.add(model);
            return;
        }

        if (!needCheckEmpty) {
            return;
        }

        model.setContentJson(GsonUtils.toJson(data));
        filteredModels.add(model);
    }

    /**
     * Handles "MyBacklogListAppMedium" with the same position and timestamp rules as
     * handleWaitDeal, using myBacklogIndex and myBacklogTime.
     */
    private void handleBacklog(PorTalModel model, String responseJson, boolean isReload, int index) {
        PorTalResultMyBacklogModel container = GsonUtils.fromJson(responseJson, PorTalResultMyBacklogModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }

        model.setContentJson(GsonUtils.toJson(container.getData()));
        filteredModels.add(model);

        if (isReload) {
            myBacklogIndex = index;
        } else {
            myBacklogIndex = filteredModels.size() - 1;
        }
        myBacklogTime = TimeUtils.getNowMills();

        if (isReload) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (portalAdapter != null) {
                        portalAdapter.setData(myBacklogIndex, model);
                    }
                }
            });
        }
    }

    /**
     * On a network load the filtering runs on a new thread under lock, and cards that need content
     * are fetched one by one through loadComponent. On a cache load the cached models already
     * carry their content, so they are shown directly on the calling thread with no requests.
     */
    private void applyModels(List<PorTalModel> models, boolean isCache) {
        if (!isCache) {
            // 过滤数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        filteredModels.clear();
                        int size = models.size();

                        for (int i = 0; i < size; i++) {
                            PorTalModel model = models.get(i);

                            // A card with neither an API path nor stored content cannot be filled,
                            // so it is skipped.
                            if (AppHelper.isEmpty(model.getComponentApi())
                                    && AppHelper.isEmpty(model.getContentJson())) {
                                continue;
                            }

                            // 应用轮播
                            if (StringUtils.equals(model.getComponentName(), "MyCarouselApp")
                                    || StringUtils.equals(model.getComponentName(), "MyCarouselAppSmall")) {
                                // Carousel cards need no fetch and are added in loop order.
                                filteredModels.add(model);
                            }

                            // 需要单独请求接口获取内容的卡片
                            else if (StringUtils.equals(model.getComponentName(), "QuickEntranceApp")
                                    || StringUtils.equals(model.getComponentName(), "MyAllApplicationModelApp")
                                    || StringUtils.equals(model.getComponentName(), "MyApplicationModelApp")
                                    || StringUtils.equals(model.getComponentName(), "MyBacklogApp")
                                    || StringUtils.equals(model.getComponentName(), "MyBacklogListAppMedium")
                                    || StringUtils.equals(model.getComponentName(), "QuickEntranceTwoButtonLandApp")
                                    || StringUtils.equals(model.getComponentName(), "QuickEntranceDynamicPicsApp")
                                    || StringUtils.equals(model.getComponentName(), "MyInfoPicApp")
                                    || StringUtils.equals(model.getComponentName(), "MyBacklogIndexApp")) {
                                // The handler appends the card during this call, so cards keep
                                // server order only if each fetch has finished before the loop
                                // moves on.
                                loadComponent(model, false, i);
                            }

                            // 图片类快捷入口卡片直接加入
                            else if (StringUtils.equals(model.getComponentName(), "QuickEntranceTwoPicsApp")
                                    || StringUtils.equals(model.getComponentName(), "QuickEntranceFourPicsApp")
                                    || StringUtils.equals(model.getComponentName(), "QuickEntranceThreePicsApp")) {
                                // Picture entrance cards also need no fetch. Any component name
                                // not listed in this chain is dropped.
                                filteredModels.add(model);
                            }
                        }

                        // Copies the finished pass into the bound list and caches it before the UI
                        // update is posted.
                        portalModels.clear();
                        portalModels.addAll(filteredModels);
                        saveCache();

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (portalAdapter != null) {
                                    portalAdapter.setList(portalModels);
                                    if (recyclerView != null && portalModels.size() != 0) {
                                        // Keeps a view cached for every card, so cards scrolled
                                        // off-screen are not rebound.
                                        recyclerView.setItemViewCacheSize(portalModels.size());
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            portalModels.clear();
            portalModels.addAll(models);

            // Same display steps as the network path; an empty model list leaves the list view's
            // visibility unchanged.
            if (portalAdapter != null) {
                portalAdapter.setList(portalModels);
                if (recyclerView != null && portalModels.size() != 0) {
                    recyclerView.setItemViewCacheSize(portalModels.size());
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps the card only if at least one entry has a non-empty newsList; the whole data list,
     * empty entries included, becomes its content. For example, two entries where only the second
     * has news still keep the card.
     */
    private void handleNews(PorTalModel model, String responseJson) {
        PorTalResultNewsModel container = GsonUtils.fromJson(responseJson, PorTalResultNewsModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }

        List<PorTalResultNewsModel.DataDTO> data = container.getData();
        if (data == null || data.size() == 0) {
            return;
        }

        boolean hasData = false;

        for (PorTalResultNewsModel.DataDTO dataDTO : data) {
            List<PorTalResultNewsModel.DataDTO.NewsListDTO> newsList = dataDTO.getNewsList();

            if (newsList == null || newsList.size() == 0) {
                continue;
            }

            hasData = true;
            break;
        }

        if (hasData) {
            model.setContentJson(GsonUtils.toJson(data));
            filteredModels.add(model);
        }
    }

    /**
     * Same rule as handleNews but on buttonList. It serves both "QuickEntranceApp" and
     * "QuickEntranceTwoButtonLandApp".
     */
    private void handleApi(PorTalModel model, String responseJson) {
        PorTalApiResultModel container = GsonUtils.fromJson(responseJson, PorTalApiResultModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }

        List<PorTalApiResultModel.DataBean> data = container.getData();
        if (data == null || data.size() == 0) {
            return;
        }

        boolean hasData = false;

        for (PorTalApiResultModel.DataBean dataDTO : data) {
            List<PorTalApiResultModel.ButtonBean> buttonList = dataDTO.getButtonList();

            if (buttonList == null || buttonList.size() == 0) {
                continue;
            }

            hasData = true;
            break;
        }

        if (hasData) {
            model.setContentJson(GsonUtils.toJson(data));
            filteredModels.add(model);
        }
    }

    /**
     * Keeps the picture card only when appCompList has at least one item, and stores the whole
     * data object as its content.
     */
    private void handlePics(PorTalModel model, String responseJson) {
        PorTalResultPicModel container = GsonUtils.fromJson(responseJson, PorTalResultPicModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }

        PorTalPicsModel data = container.getData();
        List<PorTalPicsModel.AppCompListDTO> appCompList = data.getAppCompList();

        if (appCompList == null || appCompList.size() == 0) {
            return;
        }

        model.setContentJson(GsonUtils.toJson(data));
        filteredModels.add(model);
    }

    /**
     * Filled only by a successful loadOrgList and shared by reference with the popup and
     * sliding-menu adapters.
     */
    private final List<OrganUnitBean> orgUnits = new ArrayList<>();

    /**
     * Shows the llEmpty placeholder only when logged out, then refreshes the organization title
     * and its visibility.
     */
    private void updateEmptyView() {
        String islogin = SPUtils.getInstance("user_info_car").getString("islogin");
        emptyLayout.setVisibility(StringUtils.equals(islogin, "true")
                ? View.GONE : View.VISIBLE);

        refreshOrgInfo();
    }

    /**
     * Handles "MyBacklogApp" with the same position and timestamp rules as handleWaitDeal, using
     * backlogIndexPos and backlogTime.
     */
    private void handleBacklogIndex(PorTalModel model, String responseJson, boolean isReload, int index) {
        PorTalResultWaitDealModel container = GsonUtils.fromJson(responseJson, PorTalResultWaitDealModel.class);
        if (container == null || !container.isSuccess()) {
            return;
        }
        model.setContentJson(GsonUtils.toJson(container.getData()));
        filteredModels.add(model);

        if (isReload) {
            backlogIndexPos = index;
        } else {
            backlogIndexPos = filteredModels.size() - 1;
        }
        backlogTime = TimeUtils.getNowMills();

        if (isReload) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (portalAdapter != null) {
                        portalAdapter.setData(backlogIndexPos, model);
                    }
                }
            });
        }
    }

    /**
     * Applies the first config whose page type or content type is "PORTAL" to the scan button. A
     * blank JSON, an unparseable JSON or a blank showScanQr all fall back to "YES". The value is
     * persisted so bindViews restores it on the next view. Without a PORTAL entry the button is
     * left as it is.
     */
    private void applyConfig(List<PorTalResultModel.ConfigBean> configList) {
        if (configList == null || configList.isEmpty()) {
            return;
        }

        // 1. 处理扫码按钮显示配置
        configList.stream()
                .filter(config -> "PORTAL".equals(config.getAppPageType())
                        || "PORTAL".equals(config.getPageContentType()))
                .findFirst()
                .ifPresent(config -> {
                    if (!StringUtils.isEmpty(config.pageAttributeConfigJson)) {
                        try {
                            AppConfigModel configModel = GsonUtils.fromJson(
                                    config.pageAttributeConfigJson, AppConfigModel.class);

                            if (configModel == null || StringUtils.isEmpty(configModel.showScanQr)) {
                                setScanVisible("YES");
                                SPUtils.getInstance("user_info_car").put("showScanQr", "YES");
                            } else {
                                setScanVisible(configModel.showScanQr);
                                SPUtils.getInstance("user_info_car").put("showScanQr", configModel.showScanQr);
                            }
                        } catch (Exception e) {
                            setScanVisible("YES");
                            SPUtils.getInstance("user_info_car").put("showScanQr", "YES");
                            e.printStackTrace();
                        }
                    } else {
                        setScanVisible("YES");
                        SPUtils.getInstance("user_info_car").put("showScanQr", "YES");
                    }
                });

        // 2. 处理"我"的配置
        PorTalResultModel.ConfigBean configFilter = configList.stream()
                .filter(config -> "ME".equals(config.getAppPageType())
                        || "ME".equals(config.getPageContentType()))
                .findFirst()
                .orElse(null);

        // The first "ME" config with non-empty JSON is stored as my_config, and
        // RefreshMyConfigEvent is posted for its listeners. Otherwise the previous my_config
        // stays.
        if (configFilter != null && !AppHelper.isEmpty(configFilter.pageAttributeConfigJson)) {
            SPUtils.getInstance("user_info_car").put("my_config", configFilter.pageAttributeConfigJson);
            RefreshMyConfigEvent event = new RefreshMyConfigEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns true whenever the cache is valid, even when the parsed list is null or empty and
     * nothing is shown. onReload uses that result to choose the isReload flag for loadPortal.
     */
    private boolean loadCache() {
        if (isCacheValid()) {
            String portalCache = SPUtils.getInstance("workbench_cache").getString("portal_cache");
            List<PorTalModel> cacheData = GsonUtils.fromJson(portalCache,
                    new TypeToken<List<PorTalModel>>() {
                    }.getType());
            if (cacheData != null && cacheData.size() != 0) {
                applyModels(cacheData, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Fetches authorization data for the current organization after a switch. On "success" equal
     * to "true" it stores the data; any other value clears the stored organization auth data; a
     * request error changes nothing.
     */
    private void loadAuthWithOrg() {
        Map<String, Object> params = new HashMap<>();
        params.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
        params.put("appPackageId", AppUtils.getAppPackageName());
        params.put("currentOrgId", SPUtils.getInstance("user_info_car").getString("organid"));

        String json = GsonUtils.toJson(params);
        ((PostRequest) com.zhouyou.http.EasyHttp
                .post("workbench/mobileTerminal/mobileAuthIdWithOrgId")
                .params(HttpConfig.getInstance().getParams())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(json))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, false) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Map<String, Object> map = AppHelper.jsonToMap(response);
                                    if (map == null) {
                                        return;
                                    }

                                    String success = (String) map.get("success");
                                    if ("true".equals(success)) {
                                        Map<String, Object> dataMap = AppHelper.jsonToMap((String) map.get("data"));
                                        AppHelper.saveOrgAuthData(dataMap);
                                    } else {
                                        AppHelper.clearOrgAuthData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                });
    }

    /**
     * Gives the fragment an empty arguments bundle; no state is passed in.
     */
    public static WorkbenchPortalFragment newInstance() {
        Bundle args = new Bundle();
        WorkbenchPortalFragment fragment = new WorkbenchPortalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every resume. "grayOut" equal to "YES" turns gray mode on and stores onekeygray
     * true; any other value, including a missing one, turns it off. A failed request or a
     * non-"true" success leaves the current mode.
     */
    private void loadGrayConfig() {
        ((GetRequest) com.zhouyou.http.EasyHttp
                .get(ComParamContact.IpConfig.BASEURL + "workbench/login-page/workbench")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, false) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Map<String, Object> map = AppHelper.jsonToMap(response);
                                    if (map == null) {
                                        return;
                                    }

                                    String success = (String) map.get("success");
                                    if ("true".equals(success)) {
                                        String data = (String) map.get("data");
                                        Map<String, Object> infoMap = AppHelper.jsonToMap(data);

                                        if (infoMap == null) {
                                            return;
                                        }

                                        String grayOut = (String) infoMap.get("grayOut");

                                        if (StringUtils.equals("YES", grayOut)) {
                                            SPUtils.getInstance("user_info_car").put("onekeygray", true);
                                            AppHelper.setGrayMode(true, ActivityUtils.getActivityByContext(context));
                                        } else {
                                            SPUtils.getInstance("user_info_car").put("onekeygray", false);
                                            AppHelper.setGrayMode(false, ActivityUtils.getActivityByContext(context));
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
     * Requests the organization list with the saved token. The list is replaced only on "success"
     * equal to "true". The finally block opens the popup whenever orgUnits ends up non-empty, even
     * if an exception was printed.
     */
    private void loadOrgList() {
        ((GetRequest) com.zhouyou.http.EasyHttp
                .get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/getOrganizationList")
                .params("token", SPUtils.getInstance("user_info_car").getString("token"))
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, true) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Map<String, Object> map = AppHelper.jsonToMap(response);
                                    if (map == null) {
                                        return;
                                    }

                                    String success = (String) map.get("success");
                                    if ("true".equals(success)) {
                                        String data = (String) map.get("data");
                                        TypeToken<List<OrganUnitBean>> token = new TypeToken<List<OrganUnitBean>>() {
                                        };
                                        // Cleared before the parse, so if fromJson returns null
                                        // the addAll throws, the list stays empty and no popup
                                        // opens.
                                        orgUnits.clear();
                                        orgUnits.addAll(GsonUtils.fromJson(data, token.getType()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // 无论解析结果如何，有机构数据就弹出选择框
                                    if (orgUnits.size() != 0) {
                                        showOrgPopup();
                                    }
                                }
                            }
                        }) {
                });
    }

    /**
     * A pull-to-refresh always reloads from the network and ignores the cache.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPortal(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Every button except the digital one first checks "islogin" and sends a logged-out user to
     * login.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        String islogin = SPUtils.getInstance("user_info_car").getString("islogin");

        if (id == R.id.llEmpty) {
            if (StringUtils.equals(islogin, "true")) {
                loadPortal(false);
            } else {
                WebNavigator.getInstance().toLogin();
            }
        } else if (id == R.id.ivScan) {
            if (StringUtils.equals(islogin, "true")) {
                startScan();
            } else {
                WebNavigator.getInstance().toLogin();
            }
        } else if (id == R.id.tv_org) {
            if (StringUtils.equals(islogin, "true")) {
                // The popup opens straight from orgUnits once it is filled; the first tap fetches
                // the list, and the popup opens from that callback.
                if (orgUnits != null && orgUnits.size() > 0) {
                    showOrgPopup();
                } else {
                    loadOrgList();
                }
            } else {
                WebNavigator.getInstance().toLogin();
            }
        } else if (id == R.id.ivDigital) {
            // A local that shadows the organId field, read fresh from preferences.
            String organId = SPUtils.getInstance("user_info_car").getString("organid");
            String staffId = SPUtils.getInstance("user_info_car").getString("staffId");
            String url;
            // Adds the parameters with "&" when DIGITALH5 already has a query and with "?"
            // otherwise. For example, "base?a=1" becomes "base?a=1&organId=O&staffId=S&time=T".
            // The time parameter is the current millisecond clock.
            if (!StringUtils.isEmpty(ComParamContact.IpConfig.DIGITALH5)
                    && ComParamContact.IpConfig.DIGITALH5.contains("?")) {
                url = ComParamContact.IpConfig.DIGITALH5 +
                        "&organId=" + organId + "&staffId=" + staffId + "&time=" + System.currentTimeMillis();
            } else {
                url = ComParamContact.IpConfig.DIGITALH5 +
                        "?organId=" + organId + "&staffId=" + staffId + "&time=" + System.currentTimeMillis();
            }

            WebNavigator.getInstance().openWebPage(url);
            AppHelper.trackEvent("workbench", context.getString(R.string.workbench_ai));
        }
    }

    /**
     * Redraws from the cache alone, without a network request. If the cache is invalid, nothing is
     * reloaded, but the list is shown again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recyclerView.setVisibility(View.GONE);
        loadCache();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Registers for EventBus once per view, matching the unregister in onDestroyView. The direct
     * RefreshPorTalUiEvent call sets the digital button; it needs bindViews first and passes its
     * isAdded check because the fragment is attached here. setupMainView comes after bindViews
     * because it uses the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workbench_portal_fragment, container, false);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }

        bindViews(view);
        onReceiveEvent(new RefreshPorTalUiEvent());
        setupMainView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so that events posted after the view is gone are not delivered to this
        // fragment.
        super.onDestroyView();
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * For each of the three backlog cards that has a recorded position, a model and a load time,
     * the card is fetched again once at least 1500 ms have passed since its last accepted load.
     * For example, a load at 10000 ms skips an event at 11000 ms and reloads on one at 11600 ms.
     * Each reload runs on a new thread under lock with isReload true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PersonalScheduleEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (myBacklogIndex != -1 && myBacklogModel != null
                && myBacklogTime != -1 && TimeUtils.getNowMills() - myBacklogTime >= 1500) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        loadComponent(myBacklogModel, true, myBacklogIndex);
                    }
                }
            }).start();
        }

        if (backlogIndexPos != -1 && myBacklogAppModel != null
                && backlogTime != -1 && TimeUtils.getNowMills() - backlogTime >= 1500) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        loadComponent(myBacklogAppModel, true, backlogIndexPos);
                    }
                }
            }).start();
        }

        if (backlogIndexPosTemp != -1 && backlogIndexModel != null
                && backlogIndexTime != -1 && TimeUtils.getNowMills() - backlogIndexTime >= 1500) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        loadComponent(backlogIndexModel, true, backlogIndexPosTemp);
                    }
                }
            }).start();
        }
    }

    /**
     * An empty list schedules a network load 500 ms later and refreshes the login placeholder
     * right away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (portalModels == null || portalModels.size() == 0) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPortal(false);
                }
            }, 500);

            updateEmptyView();
        }

        // The flag is reset before the event is handled, so a stored request triggers one backlog
        // refresh only.
        if (SPUtils.getInstance("workbench_cache").getBoolean("zkmlRefreshWaitDeal", false)) {
            SPUtils.getInstance("workbench_cache").put("zkmlRefreshWaitDeal", false);
            PersonalScheduleEvent personalScheduleEvent = new PersonalScheduleEvent();
            onReceiveEvent(personalScheduleEvent);
        }

        loadGrayConfig();
    }

    /**
     * loadCache runs first and shows any valid cache, and loadPortal always follows. With a valid
     * cache it passes false; without one it passes true.
     */
    @Override
    public void onReload() {
        loadPortal(!loadCache());
        updateEmptyView();
    }

    /**
     * Builds the URL by appending the card's API path directly after "workbench", with the layout
     * and page ids as parameters. The request is marked syncRequest(true). Every component name
     * that applyModels fetches has a case here. A request error only goes to the observer's
     * default handling, so the card is left out of the pass.
     */
    public void loadComponent(PorTalModel portModel, boolean isReload, int index) {
        HttpParams params = HttpConfig.getInstance().getParams();
        params.put("layoutId", portModel.getWorkbenchLayoutId());
        params.put("workbenchPageId", portModel.getWorkbenchPageId());

        String url = ComParamContact.IpConfig.BASEURL + "workbench" + portModel.getComponentApi();

        ((GetRequest) com.zhouyou.http.EasyHttp.get(url)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(params)
                .syncRequest(true))
                .execute(new ApiCallback<CustomApi<String>, String>(
                        new ApiObserver<String>(context, false) {

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    switch (portModel.getComponentName()) {
                                        case "MyApplicationModelApp":
                                            // 我的应用
                                            handleApp(portModel, response, false);
                                            break;
                                        case "MyAllApplicationModelApp":
                                            // 我的全部应用
                                            handleApp(portModel, response, true);
                                            break;
                                        case "MyBacklogApp":
                                            // 我的待办
                                            myBacklogAppModel = portModel;
                                            handleBacklogIndex(portModel, response, isReload, index);
                                            break;
                                        case "MyBacklogListAppMedium":
                                            // 我的待办列表
                                            myBacklogModel = portModel;
                                            handleBacklog(portModel, response, isReload, index);
                                            break;
                                        case "MyBacklogIndexApp":
                                            // 我的待办
                                            backlogIndexModel = portModel;
                                            handleWaitDeal(portModel, response, isReload, index);
                                            break;
                                        case "MyInfoPicApp":
                                            // 资讯图片
                                            handleNews(portModel, response);
                                            break;
                                        case "QuickEntranceApp":
                                            // 快捷应用
                                            handleApi(portModel, response);
                                            break;
                                        case "QuickEntranceDynamicPicsApp":
                                            // 快捷应用动态图片
                                            handlePics(portModel, response);
                                            break;
                                        case "QuickEntranceTwoButtonLandApp":
                                            // 快捷应用两个按钮
                                            handleApi(portModel, response);
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                });
    }

    /**
     * Scan text containing "type=rent", "type=return" or "HQ.ZHHQ" is appended unchanged to
     * LOGISTICS_URL with fixed flags and opened as a web page. All other text goes to
     * handleScanResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ScanResultEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }

        String showResult = event.getShowResult();
        if (AppHelper.isEmpty(showResult)) {
            return;
        }

        if (showResult.contains("type=rent") || showResult.contains("type=return")
                || showResult.contains("HQ.ZHHQ")) {
            String url = new StringBuffer()
                    .append(ComParamContact.IpConfig.LOGISTICS_URL)
                    .append(showResult)
                    .append("&type=unifyQrcode")
                    .append("&Logistics=1")
                    .append("&hideNavigationBar=1")
                    .toString();
            WebNavigator.getInstance().openWebPage(url);
        } else {
            handleScanResult(showResult);
        }
    }

    /**
     * Shows the digital-assistant button only when "islogin" is "true" and "smart" is "YES"; any
     * other combination hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshPorTalUiEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }

        // 控制数字小助手按钮显示与否
        String islogin = SPUtils.getInstance("user_info_car").getString("islogin");
        String smart = SPUtils.getInstance("user_info_car").getString("smart");

        if (StringUtils.equals(islogin, "true") && StringUtils.equals("YES", smart)) {
            digitalButton.setVisibility(View.VISIBLE);
        } else {
            digitalButton.setVisibility(View.GONE);
        }
    }
}
