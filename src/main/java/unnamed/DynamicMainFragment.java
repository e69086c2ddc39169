/*
 * Shows a list of site programs fetched from a workbench endpoint, with a SharedPreferences cache
 * in front of it. refreshData first shows cached JSON when its stored tag matches the current
 * user, organization and app version, then always requests the server. A successful non-empty
 * response is written back to the cache and shown only if no cache was used. The list is handed to
 * a child SiteProgramFragment, while failures and empty data switch to the empty view, whose click
 * retries. EventBus is registered in onCreateView and unregistered in onDestroyView, so
 * organization-change events trigger a refresh only while the view exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.dynamic.R;
import com.solvoro.base.project.business.dynamic.activity.DynamicSearchActivity;
import com.solvoro.base.project.business.dynamic.model.DynamicModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.OrganChangeUnitEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.zhouyou.http.EasyHttp;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态内容 主页面
 */
@Route(path = "/dynamic/DynamicMainFragment")
public class DynamicMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stored in onAttach and passed to the request observer in refreshData.
     */
    protected Context context;

    private EditText searchInput; // 搜索输入框
    private FrameLayout contentContainer; // 内容容器
    private ZkmluiEmptyView emptyView; // 空状态视图

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zkmldynamic_dynamic_main_fragment, container, false);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收组织机构变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrganChangeUnitEvent event) {
        // Any non-null organization change triggers a full refresh, cache check included; the
        // event's contents are not read.
        if (event != null) {
            // 组织机构已变更，刷新数据
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // The search EditText acts as a button that opens the search screen rather than taking
        // input here.
        if (v.getId() == R.id.etSearch) {
            // 跳转到搜索页面
            com.blankj.utilcode.util.ActivityUtils.startActivity(DynamicSearchActivity.class);
        }
    }

    private void initViews(View view) {
        searchInput = view.findViewById(R.id.etSearch);
        contentContainer = view.findViewById(R.id.dataFragment);
        emptyView = view.findViewById(R.id.emptyView);

        // 隐藏空状态标题
        emptyView.setTitleVisibility(false);
        // The empty view stays hidden until a request fails or returns no usable data.
        emptyView.hide();
    }

    private void bindListeners() {
        searchInput.setOnClickListener(this);
        // A tap reruns the whole refresh, including the cache lookup.
        emptyView.setOnClickEmptyViewListener(view -> {
            // 重试刷新数据
            refreshData();
        });
    }

    /**
     * hasCache is decided before the request and captured by the callback. Passing !hasCache to
     * ApiObserver makes that flag false when cached data is already on screen. With a cache, a
     * successful response only updates the stored data, which then appears on the next refresh.
     */
    @Override
    public void refreshData() {
        // 优先尝试加载缓存
        boolean hasCache = loadCachedData();

        // 无论有无缓存都请求接口
        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/app-news/index-data")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, !hasCache) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The response can arrive after the view was destroyed, and the view
                        // fields would then point at a detached layout, so the callback stops
                        // here.
                        if (getView() == null) {
                            return;
                        }
                        // Any API error switches to the empty view, whose click runs refreshData
                        // again.
                        setLoadingState(true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getView() == null) {
                            return;
                        }
                        try {
                            // Parse failures are caught below and treated like an empty response.
                            DynamicModel model = com.blankj.utilcode.util.GsonUtils.fromJson(result, DynamicModel.class);
                            if (model != null && model.isSuccess()) {
                                DynamicModel.DataDTO data = model.getData();
                                if (data != null) {
                                    List<DynamicModel.DataDTO.SiteProgramListDTO> programList = data.getSiteProgramList();
                                    // A null or empty list is treated as no data and shows the
                                    // empty view rather than an empty child fragment.
                                    if (programList != null && programList.size() > 0) {
                                        // 保存新数据到缓存
                                        saveCachedData(programList);
                                        // 如果之前没有缓存，则显示新数据；有缓存则静默更新
                                        if (!hasCache) {
                                            showProgramList(programList);
                                        }
                                    } else {
                                        setLoadingState(true);
                                    }
                                } else {
                                    setLoadingState(true);
                                }
                            } else {
                                setLoadingState(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions thrown while parsing, caching or showing the list all
                            // fall back to the empty view.
                            setLoadingState(true);
                        }
                    }
                }) {
                });
    }

    /**
     * 切换内容区域与空状态视图的显示
     */
    private void setLoadingState(boolean showEmpty) {
        // GONE rather than INVISIBLE, so the content container gives up its space while the empty
        // view is shown.
        contentContainer.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        if (showEmpty) {
            emptyView.showNoData();
        } else {
            emptyView.hide();
        }
    }

    /**
     * 显示项目列表
     */
    private void showProgramList(List<DynamicModel.DataDTO.SiteProgramListDTO> programList) {
        // 隐藏空状态，显示内容
        setLoadingState(false);

        // 将数据传递给子Fragment展示
        Bundle bundle = new Bundle();
        // The cast requires the runtime list to be Serializable; Gson builds an ArrayList for a
        // List type.
        bundle.putSerializable("siteProgramList", (Serializable) programList);
        // replace swaps out any child shown earlier, so each successful display leaves one
        // SiteProgramFragment in the container.
        SiteProgramFragment dataFragment = SiteProgramFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the transaction run even when a network callback arrives
        // after the state was saved, at the cost of the change being lost if the fragment is later
        // restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.dataFragment, dataFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 加载缓存数据
     */
    private boolean loadCachedData() {
        // Returns true whenever the cache tag matches, whether or not the stored JSON parses to a
        // non-empty list.
        if (hasCachedData()) {
            String cardJson = com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("dynamic_cache");
            // The TypeToken keeps the generic element type, so Gson builds SiteProgramListDTO
            // objects instead of generic maps.
            List<DynamicModel.DataDTO.SiteProgramListDTO> programList = com.blankj.utilcode.util.GsonUtils.fromJson(cardJson, new TypeToken<List<DynamicModel.DataDTO.SiteProgramListDTO>>() {
            }.getType());
            if (programList != null && programList.size() != 0) {
                showProgramList(programList);
            }
            return true;
        }
        return false;
    }

    /**
     * 是否存在缓存数据
     */
    private boolean hasCachedData() {
        String organid = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid");
        String userid = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id");
        String date = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        // Example: user "u1", organization "o2" and version "2.3" give "u1_o2_2.3dynamic_cache". A
        // different user, organization or app version produces a different key, so the stored
        // cache no longer matches.
        String userKey = userid + "_" + organid + "_" + date + "dynamic_cache";
        String userKey2 = com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("user_tagdynamic_cache");
        // Both conditions must hold: the stored data is not blank and the stored tag equals the
        // key built for the current session.
        return !AppHelper.isBlank(com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("dynamic_cache")) && com.blankj.utilcode.util.StringUtils.equals(userKey, userKey2);
    }

    /**
     * 保存缓存数据
     */
    private void saveCachedData(List<DynamicModel.DataDTO.SiteProgramListDTO> programList) {
        String organid = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid");
        String userid = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id");
        String date = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        // Must use the same formula as hasCachedData, or freshly saved data would never be
        // recognized as valid on the next load.
        String userKey = userid + "_" + organid + "_" + date + "dynamic_cache";

        // The tag and the data are separate entries, and only the program list is stored, not the
        // whole response.
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("user_tagdynamic_cache", userKey);
        String jsonData = com.blankj.utilcode.util.GsonUtils.toJson(programList);
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("dynamic_cache", jsonData);
    }
}
