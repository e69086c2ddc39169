/*
 * Shows an organization address book in a RecyclerView, filling it first from a JSON copy kept in
 * SharedPreferences and then from a network request. loadAddressBook checks the cache and passes
 * the response to AddressListCallback. That callback parses on a background thread under lock,
 * calls loadChildren for each top entry, saves the cache and posts a view refresh. Loads start
 * from initData, from pull-to-refresh and from each OrganChangeUnitEvent received on the EventBus.
 * The cache is reused only when its stored key matches the current account, organization and app
 * version.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.activity.OutSideContactsActivity;
import com.solvoro.base.project.business.addressbook.activity.SearchActivity;
import com.solvoro.base.project.business.addressbook.model.BookAddressSearchBean;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.OrganChangeUnitEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the fragment with ARouter under this path so navigation code can obtain it by the path
 * string.
 */
@Route(path = "/addressbook/AddressBookMainFragment")
public class AddressBookMainFragment extends BaseFragment implements View.OnClickListener {
    protected Context context;
    RecyclerView recyclerView ;

    private TextView titleView;//title

    private LinearLayout dataLayout;
    private LinearLayout searchDataLayout;
    private ListView searchListView;
    private String cacheKey;
    private SearchResultAdapter searchAdapter;
    private LinearLayout emptyView;
    private ImageButton clearButton;
    LinearLayout outsideArea;
    AddressBookOrgAdapter adapter;
    private TextView hintView;

    private TextView searchView;
    private LinearLayout contactLayout;
    private List<BookAddressSearchBean> searchResults = new ArrayList<>();

    SmartRefreshLayout refreshLayout;
    /**
     * Rebuilt in place by AddressListParseTask while it holds lock; loadChildren reads entries
     * from it by index, so its order must match the parsed response.
     */
    List<NewBookAddressBean> addressList = new ArrayList<>();

    // 标记是否首次加载
    private boolean firstLoad = true;
    // 共享锁对象
    final Object lock = new Object();


    /**
     * Does nothing until initData has created the adapter. The item view cache is sized to the
     * list so every row stays built; for example, 30 entries keep 30 row views off-screen instead
     * of rebinding them on scroll.
     */
    private void showAddressList(List<NewBookAddressBean> list) {
        if (adapter != null) {
            adapter.setList(list);
            outsideArea.setVisibility(View.VISIBLE);
            if (recyclerView != null) {
                recyclerView.setItemViewCacheSize(list.size());
            }
        }
    }

    /**
     * The cache check runs first so cached entries appear before the request returns. Its result
     * reaches AddressListCallback as fromCache; when it is true, the network result still replaces
     * addressList and the cache but is not pushed into the adapter.
     */
    private void loadAddressBook() {
        boolean hasCache = loadCache();


        ((GetRequest) com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/addressBook/inner")
                .headers(HttpConfig.getInstance().getHeaders()).params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(new AddressListCallback(this, context, false, hasCache)) {
                });
    }


    /**
     * Fetches the children of the entry at index and attaches them to that bean, so index must be
     * valid for the current addressList. The request sends the bean's id as treeId and its rootId
     * as orgId. The observer flag is true only while firstLoad holds and the list was not served
     * from cache.
     */
    final void loadChildren(final int index, boolean isCache) {
        //  查询子内容
        final NewBookAddressBean bean = addressList.get(index);
        ((GetRequest) com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/addressBook/addressChildNew")
                .headers(HttpConfig.getInstance().getHeaders()).params(HttpConfig.getInstance().getParams())
                .params("treeId", bean.getId())
                .params("orgId", bean.rootId).syncRequest(true))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, firstLoad && !isCache) {
                    @Override
                    public void onError(ApiException e) {
                        refreshLayout.finishRefresh();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            refreshLayout.finishRefresh();
                            // firstLoad is cleared on any response that reaches onSuccess, even
                            // one whose success field is not "true".
                            firstLoad = false; // 首次加载完成

                            // 解析响应
                            Map<String, Object> map = AppHelper.parseRandomCodeToMap(response);
                            if (map != null && "true".equals((String) map.get("success"))) {
                                // 解析子内容
                                List<NewBookAddressBean.ChildrenDTO> childList = com.blankj.utilcode.util.GsonUtils.fromJson(
                                        (String) map.get("data"),
                                        new TypeToken<List<NewBookAddressBean.ChildrenDTO>>() {
                                        }.getType()
                                );

                                // An empty or missing child list leaves the bean's earlier
                                // children in place.
                                if (childList != null && childList.size() > 0) {
                                    bean.setChildren(childList);
                                }
                            }

                        } catch (Exception e) {
                            // A parse or cast failure still ends the refresh animation so
                            // pull-to-refresh does not keep spinning.
                            refreshLayout.finishRefresh();
                            e.printStackTrace();
                        }
                    }
                }) {
                });
    }


    /**
     * Returns true whenever the key matches and the stored JSON is non-blank, even if it parses to
     * null or an empty list; nothing is shown then, but the caller still treats the load as
     * cached.
     */
    private boolean loadCache() {
        if (isCacheValid()) {
            List<NewBookAddressBean> list = com.blankj.utilcode.util.GsonUtils.fromJson(com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("address_cache"), new TypeToken<List<NewBookAddressBean>>() {
            }.getType());
            if (list != null && list.size() != 0) {
                showAddressList(list);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds "name@last4" from realName, or username when realName is empty, plus the last four
     * characters of phone. For example, realName "", username "admin" and phone "5550001234" give
     * "admin@1234"; a phone of "123" gives "admin@".
     */
    private String buildUserTag() {
        String name = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("realName", "");
        String userName = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("username", "");

        // 使用三元运算符处理用户名
        name = com.blankj.utilcode.util.StringUtils.isEmpty(name) ? userName : name;

        // 获取并处理手机号
        String phone = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("phone", "");
        phone = (!com.blankj.utilcode.util.StringUtils.isEmpty(phone) && phone.length() >= 4) ?
                phone.substring(phone.length() - 4) : "";

        // 构建最终字符串
        return new StringBuffer().append(name).append("@").append(phone).toString();
    }


    private void initViews(View view) {
        searchView = view.findViewById(R.id.tv_search);
        outsideArea = view.findViewById(R.id.area_out);
        refreshLayout = view.findViewById(R.id.mSmartLayout);
        dataLayout = view.findViewById(R.id.ll_data);
        recyclerView = view.findViewById(R.id.recycler);
        titleView = view.findViewById(R.id.tv_title);
        emptyView = view.findViewById(R.id.empty_view);
        searchDataLayout =  view.findViewById(R.id.ll_search_data);
        searchListView =view.findViewById(R.id.lv_search);
        contactLayout = view.findViewById(R.id.ll_contact);
        contactLayout.setOnClickListener(this);

        LinearLayout water = view.findViewById(R.id.water);
        buildUserTag();
        TextWatermark.getInstance().setColoredUserBackground(water,getContext(),0);
        // Brought to the front so the watermark draws above its sibling views.
        water.bringToFront();


        searchView.setOnClickListener(v -> SearchActivity.start(requireContext(), "all"));

        refreshLayout.setOnRefreshListener(refreshLayout ->{
            loadAddressBook();
        });
        // Only pull-down refresh is used; the list is fetched in a single request with no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * The stored tag must equal auth_id + "_" + organid + "_" + app version + "address_cache". For
     * example, auth_id "A", organid "B" and version "V" need "A_B_Vaddress_cache", so switching
     * organization forces a network load.
     */
    private boolean isCacheValid() {
        String addressKey = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id")+"_"+com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid")+"_" +com.blankj.utilcode.util.AppUtils.getAppVersionName() + "address_cache";
        String bookTagCache = com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("user_tagaddress_cache");
        return !AppHelper.isBlank(com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").getString("address_cache")) &&
                com.blankj.utilcode.util.StringUtils.equals(addressKey, bookTagCache);
    }

    /**
     * 创建/更新本地化缓存
     */
    final void saveAddressCache(List<NewBookAddressBean> addressBeanList) {
        // Uses the same key formula that isCacheValid checks. Runs on the parse thread after the
        // loadChildren loop, so the JSON holds whatever children the beans carry by then.
        String value = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id")+"_"+com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid")+"_" + com.blankj.utilcode.util.AppUtils.getAppVersionName() + "address_cache";
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("user_tagaddress_cache", value);
        String json = com.blankj.utilcode.util.GsonUtils.toJson(addressBeanList);
        com.blankj.utilcode.util.SPUtils.getInstance("workbench_cache").put("address_cache", json);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_contact) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(OutSideContactsActivity.class);
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zkmladdressbook_fragment_address_book_newv1, container, false);
        // Registration precedes initViews, and a sticky OrganChangeUnitEvent can be delivered
        // during register() while titleView is still null, hence the later null check. The
        // isRegistered guard prevents EventBus from throwing on a second register when the view is
        // recreated, since unregistering happens only in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * 事件总线传过来的信息
     *
     * @param info 自定义事件总线类
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(OrganChangeUnitEvent info) {
        // Events are ignored while the fragment is detached. Any non-null event triggers a full
        // reload and resets the title from the stored addressName, falling back to the default
        // string.
        if (isAdded()) {
            if (info != null) {
                loadAddressBook();
                if (titleView != null) {
                    titleView.setText(com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("addressName", getString(R.string.organaffairs_address_book)));

                }
            }
        }
    }

    @Override
    public void initData() {

        // The adapter and layout manager are set up before loadAddressBook, because
        // showAddressList and AddressListRefreshTask skip their updates while adapter is null.
        adapter = new AddressBookOrgAdapter(getActivity(), addressList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        loadAddressBook();
        if (titleView != null) {
            titleView.setText(com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("addressName", getString(R.string.organaffairs_address_book)));

        }

    }
}
