/*
 * Shows a paged, pull-to-refresh list of news items for one banner id, and lets the user like or
 * unlike an item and open its detail. Pull-to-refresh, load-more and taps on the empty view all go
 * through requestList. It resets or advances pageNum, fetches one page, and then either replaces
 * or appends to dataList, the list the adapter draws. toggleLike posts to a like or cancel
 * endpoint and changes the item only after a successful reply. EventBus stays registered from
 * onCreateView to onDestroyView, so changes reported from the detail screen reach onReceiveEvent
 * and update the item that was opened last.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.business.dynamic.R;
import com.solvoro.base.project.business.dynamic.model.DynamicListModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.DynamicChangeEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends BaseFragment implements PortalRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final int pageSize = 10;
    /**
     * 1-based page index sent as pageNum. A refresh resets it to 1 and onLoadMore raises it before
     * the request. A failed or empty load-more lowers it again, so the next attempt asks for the
     * same page.
     */
    private int pageNum = 1;
    /**
     * Read from the "id" argument in bindViews and sent as the bannerId query parameter; it stays
     * null when the fragment has no arguments.
     */
    private String bannerId;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter, layout manager, HTTP
     * observers and toasts all get a non-null context.
     */
    protected Context context;
    private ZkmluiEmptyView emptyView;
    private NewsAdapter adapter;
    /**
     * The one list shared by the adapter, the click handlers and the event handler. It is changed
     * in place and passed to setList after each change, so adapter positions index into it.
     */
    private final List<DynamicListModel.DataDTO.ListDTO> dataList = new ArrayList<>();
    /**
     * Index of the item whose llAll view was tapped last. onReceiveEvent checks only this item. It
     * starts at 0, so an event that arrives before any tap is matched against the first item by
     * id.
     */
    private int clickedPosition;

    /**
     * The bundle is expected to carry the banner id under the key "id".
     */
    public static NewsListFragment newInstance(Bundle bundle) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSta) {
        View view = inflater.inflate(R.layout.zkmldynamic_dynamic_fragment, container, false);
        // The guard keeps a fragment whose view is recreated from registering twice, which
        // EventBus rejects with an exception; onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // bindViews must run first because setupList uses refreshLayout, recyclerView and
        // emptyView.
        bindViews(view);
        setupList();
        return view;
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.mSmartLayout);
        recyclerView = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.emptyView);
        // The empty view starts hidden and without a title; showEmptyState switches it on later.
        emptyView.setTitleVisibility(false);
        emptyView.hide();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bannerId = bundle.getString("id");
        }
    }

    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new NewsAdapter(context, dataList);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 12dp gap below every item, including the last one.
                rect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(12.0F);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int position) {
                int id = view.getId();
                // The click position is used directly as an index into dataList, which is the list
                // passed to the adapter by every setList call.
                DynamicListModel.DataDTO.ListDTO data = dataList.get(position);
                if (id == R.id.ivLike) {
                    toggleLike(position, data);
                } else if (id == R.id.llAll) {
                    WebNavigator.getInstance().openDetail(data.getId());
                    // Remembers which item was opened so that a later DynamicChangeEvent from the
                    // detail screen can be applied to it.
                    clickedPosition = position;
                }
            }
        });
        // Only these two child views send taps to onItemChildClick; other views in the item do
        // nothing.
        int[] ids = new int[]{R.id.ivLike, R.id.llAll};
        adapter.addChildClickViewIds(ids);
        // Tapping the empty view reloads from the first page, which is the way back after
        // showEmptyState(true) has hidden the refresh layout.
        emptyView.setOnClickEmptyViewListener(v -> refreshData());
    }

    /**
     * isRefresh decides whether the result replaces or extends dataList, and how an empty or
     * failed result is handled. showLoading is passed to the observer.
     */
    private void requestList(boolean showLoading, boolean isRefresh) {
        // The query carries the shared parameters from HttpConfig plus bannerId, a fixed page size
        // of 10 and the current pageNum as a string.
        com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/app-news/page")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("bannerId", bannerId)
                .params("pageSize", "10")
                .params("pageNum", "" + pageNum)
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this.context, showLoading) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Both finish calls run because this request may have come from either
                        // gesture, and only one of the two indicators is active.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed refresh shows the empty view. A failed load-more rolls the page
                        // back: if page 3 fails, pageNum returns to 2, and the next load-more asks
                        // for page 3 again.
                        if (isRefresh) {
                            showEmptyState(true);
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        try {
                            // Any exception while parsing or applying the result ends in the catch
                            // below, which shows the empty view even during a load-more.
                            DynamicListModel listModel = com.blankj.utilcode.util.GsonUtils.fromJson(data, DynamicListModel.class);
                            if (listModel != null && listModel.isSuccess()) {
                                DynamicListModel.DataDTO ddto = listModel.getData();
                                if (ddto != null) {
                                    List<DynamicListModel.DataDTO.ListDTO> tempDataList = ddto.getList();
                                    if (tempDataList != null && tempDataList.size() != 0) {
                                        showEmptyState(false);
                                        if (isRefresh) {
                                            dataList.clear();
                                            dataList.addAll(tempDataList);
                                        } else {
                                            // Appends the new page to the end of the list: 10
                                            // items already shown plus a page of 10 gives 20.
                                            dataList.addAll(dataList.size(), tempDataList);
                                        }
                                        if (adapter != null) {
                                            adapter.setList(dataList);
                                            if (recyclerView != null) {
                                                // The view cache is set to the full list size, so
                                                // every item view stays cached and the cache grows
                                                // with each page.
                                                recyclerView.setItemViewCacheSize(dataList.size());
                                            }
                                        }
                                    } else {
                                        // An empty page on refresh clears the list and shows the
                                        // empty view. On load-more it means there are no more
                                        // pages: pageNum is rolled back, a toast is shown and the
                                        // current items stay.
                                        if (isRefresh) {
                                            showEmptyState(true);
                                            dataList.clear();
                                        } else {
                                            pageNum--;
                                            new ToastHelper().show(context, getString(R.string.notdatemore));
                                            showEmptyState(false);
                                        }
                                        adapter.setList(dataList);
                                    }
                                } else {
                                    // A reply without data, or one with success false, shows the
                                    // empty view whether it came from a refresh or a load-more.
                                    showEmptyState(true);
                                }
                            } else {
                                showEmptyState(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmptyState(true);
                        }
                    }
                }) {});
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Called by the pull gesture itself, so the header animation is already running and only
        // the page needs resetting.
        pageNum = 1;
        this.requestList(false, true);
    }

    @Override
    public void refreshData() {
        pageNum = 1;
        // Plays the header animation without calling onRefresh, so the request on the next line is
        // the only one sent.
        refreshLayout.autoRefreshAnimationOnly();
        this.requestList(false, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // Syncs the like and click state of the item opened from the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(DynamicChangeEvent event) {
        if (event != null) {
            String id = event.getId();
            // The bounds check covers a refresh that has shrunk the list since the tap. The item
            // is changed only if its id equals the event's id.
            if (adapter != null && dataList != null && dataList.size() != 0 && clickedPosition < dataList.size()) {
                DynamicListModel.DataDTO.ListDTO data = dataList.get(clickedPosition);
                if (com.blankj.utilcode.util.StringUtils.equals(id, data.getId())) {
                    data.setIsLike(event.getIsLike());
                    data.setLikeCount(event.getLikeCount());
                    data.setClickNum(event.getClickNum());
                    adapter.setList(dataList);
                }
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; the callbacks lower it again if the page fails or
        // comes back empty.
        pageNum++;
        this.requestList(false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so events are not delivered
        // while the fragment has no views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The flag and count are read before the request, so the success branch works from the state
     * at the time of the tap, not the state when the reply arrives.
     */
    private void toggleLike(int position, DynamicListModel.DataDTO.ListDTO listDTO) {
        String isLike = listDTO.getIsLike();
        String likeCount = listDTO.getLikeCount();
        // Any value other than "YES", including null, counts as not liked, so the like endpoint is
        // called.
        boolean isLiked = com.blankj.utilcode.util.StringUtils.equals("YES", isLike);
        String url = isLiked ? "workbench/news/like/cancel" : "workbench/news/like";
        Map<String, Object> params = new HashMap<>();
        params.put("targetType", "NEWS");
        params.put("targetId", listDTO.getId());
        params.put("siteProgramId", listDTO.getSiteProgramId());

        com.zhouyou.http.EasyHttp.post(url)
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(com.blankj.utilcode.util.GsonUtils.toJson(params))
                .headers(HttpConfig.getInstance().getHeaders())
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            // The reply is turned into a map, and success is tested as the string
                            // "true".
                            Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(data);
                            if (resultMap != null) {
                                boolean success = "true".equals((String) resultMap.get("success"));
                                if (success) {
                                    if (adapter != null) {
                                        // On unlike, the count goes down by one only when it is a
                                        // non-blank, non-zero number of at least 1, so "5" becomes
                                        // "4". A blank or "0" count is left as it is.
                                        if (isLiked) {
                                            listDTO.setIsLike("NO");
                                            if (!AppHelper.isBlank(likeCount)) {
                                                if (!com.blankj.utilcode.util.StringUtils.equals("0", likeCount)) {
                                                    int likeNumInt =  Integer.parseInt(likeCount);
                                                    if (likeNumInt >= 1) {
                                                        likeNumInt--;
                                                        listDTO.setLikeCount(likeNumInt + "");
                                                    }
                                                }
                                            }
                                        } else {
                                            // On like, "5" becomes "6", while a blank or "0" count
                                            // becomes "1".
                                            listDTO.setIsLike("YES");
                                            if (!AppHelper.isBlank(likeCount)) {
                                                if (!com.blankj.utilcode.util.StringUtils.equals("0", likeCount)) {
                                                    int likeNumInt =  Integer.parseInt(likeCount);
                                                    likeNumInt++;
                                                    listDTO.setLikeCount(likeNumInt + "");
                                                }else {
                                                    listDTO.setLikeCount("1");
                                                }
                                            }else {
                                                listDTO.setLikeCount("1");
                                            }
                                        }
                                        adapter.setList(dataList);
                                    }
                                } else {
                                    // When the server refuses, its message is shown as a toast and
                                    // the item stays as it was.
                                    String msg = (String) resultMap.get("message");
                                    new ToastHelper().show(context, msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {});
    }

    /**
     * For the empty state the whole refresh layout is hidden, so the pull gesture is unavailable
     * until the empty view is tapped or refreshData runs.
     */
    private void showEmptyState(boolean isEmpty) {
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            emptyView.showNoData();
        } else {
            emptyView.hide();
        }
    }

}
