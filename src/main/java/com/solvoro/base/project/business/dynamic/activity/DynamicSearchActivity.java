/*
 * Lets the user type a keyword, asks the server's workbench/app-news/list endpoint for matching
 * news, lists the hits, and opens a detail page when one is tapped. onCreate runs initView before
 * initAdapterAndListeners; that order is required because the second step uses the views the first
 * one finds. The keyword field is shared state: the search box callbacks write it and search reads
 * it. A successful reply refills the results list, and both the adapter and the item click handler
 * read rows from it by position.
 */
package com.solvoro.base.project.business.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.solvoro.base.project.business.dynamic.R;
import com.solvoro.base.project.business.dynamic.model.DynamicSearchModel;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.solvoro.zkmluilibrary.view.search.ZkmluiSearch;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import unnamed.DynamicSearchAdapter;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.ToastHelper;
import unnamed.WebNavigator;

public class DynamicSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {


    /**
     * Set to this activity at the start of onCreate, before the adapter, toasts or requests use
     * it.
     */
    protected Context context;
    /**
     * Updated on every text change, set on the search action and reset to an empty string on
     * clear. search reads it when it sends a request.
     */
    private String keyword;
    /**
     * Final and shared with the adapter. Each successful search clears and refills it, so a
     * clicked position always indexes the row the adapter shows.
     */
    private final List<DynamicSearchModel.DataDTO> results = new ArrayList<>();

    private DynamicSearchAdapter adapter;

    private RecyclerView resultList;
    private ZkmluiSearch searchView;
    private ZkmluiEmptyView emptyView;
    private TextView searchButton;
    private ImageView titleImageView;

    /**
     * Passing true hides the list and shows the no-data state. Passing false shows the list and
     * hides the empty view.
     */
    private void showEmptyState(boolean isEmpty) {
        resultList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            emptyView.showNoData();
        } else {
            emptyView.hide();
        }
    }


    private void initAdapterAndListeners() {
        titleImageView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Tapping the empty view runs search again with whatever keyword is current, so an empty
        // or failed result can be retried.
        emptyView.setOnClickEmptyViewListener(v -> search());
        //搜索框监听
        searchView.setOnSearchChangeListener(new ZkmluiSearch.OnSearchChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onSearch(String key) {
                keyword = key;
                search();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text changes only record the keyword and never start a request. A blank text
                // hides both the list and the empty view, but the old rows stay in results.
                keyword = editable.toString();
                if (AppHelper.isBlank(keyword)) {
                    emptyView.hide();
                    resultList.setVisibility(View.GONE);
                    return;
                }
            }

            @Override
            public void onClear() {
                // After a clear, search shows the input prompt toast instead of sending a request.
                keyword = "";
                emptyView.hide();
                resultList.setVisibility(View.GONE);
            }
        });

        // The adapter gets the same list instance that search refills.
        adapter = new DynamicSearchAdapter(context, results);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes results directly, so this relies on results and the adapter
                // rows staying in step.
                String dynamicId = results.get(position).getId();
                WebNavigator.getInstance().openNewsDetail(dynamicId);
            }
        });

    }

    private void search() {
        // A blank keyword stops here with a prompt toast, and no request is sent.
        if (AppHelper.isBlank(keyword)) {
            new ToastHelper().show(context, getString(R.string.zkmlui_please_input_hint));
            return;
        }

        // The keyword is captured now so that the adapter gets the term this request used, even if
        // the user keeps typing before the reply arrives.
        final String searchedKeyword = keyword;
        // GET to the base URL plus the list path, with the shared headers and params and the
        // keyword as the title param.
        GetRequest getRequest = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/app-news/list")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("title", keyword);

       // The reply body reaches onSuccess as a raw String and is parsed here into
       // DynamicSearchModel.
       getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            DynamicSearchModel model = GsonUtils.fromJson(data, DynamicSearchModel.class);
                            // A reply that fails to parse to an object, or that reports success as
                            // false, shows the no-data state. The previous rows stay in results.
                            if (model == null || !model.isSuccess()) {
                                showEmptyState(true);
                                return;
                            }

                            List<DynamicSearchModel.DataDTO> dataList = model.getData();
                            // A null or zero-length data list is treated the same as no match.
                            if (dataList == null || dataList.size() == 0) {
                                showEmptyState(true);
                                return;
                            }

                            showEmptyState(false);

                            // Clearing before adding replaces the old hits rather than appending
                            // to them.
                            results.clear();
                            results.addAll(dataList);

                            if (adapter == null) {
                                return;
                            }
                            // The captured keyword goes to the adapter before setList hands it the
                            // refreshed rows.
                            adapter.setKeyword(searchedKeyword);
                            adapter.setList(results);
                            if (resultList == null) {
                                return;
                            }
                            // The view cache size is set to the hit count, so 12 hits keeps up to
                            // 12 off-screen rows cached.
                            resultList.setItemViewCacheSize(results.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The observer's default error handling runs first, and then the empty
                        // state is shown.
                        super.onError(e);
                        showEmptyState(true);
                    }
                }) {

                });
    }

    private void initView() {

        titleImageView = findViewById(R.id.ivTitle);
        searchView = findViewById(R.id.zkmluiSearch);
        searchButton = findViewById(R.id.tvSearch);
        resultList = findViewById(R.id.rv);
        emptyView = findViewById(R.id.emptyView);
        // The empty view starts hidden with its title off, so nothing shows until the first search
        // finishes.
        emptyView.setTitleVisibility(false);
        emptyView.hide();
    }

    @Override
    public void onClick(View view) {
        // The title image closes this activity, and the text button runs the same search as the
        // keyboard action.
        int viewId = view.getId();
        if (viewId == R.id.ivTitle) {
            ActivityUtils.finishActivity(DynamicSearchActivity.class);

        } else if (viewId == R.id.tvSearch) {
            search();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context and the orientation lock are set before super.onCreate, so they are already
        // in place when the base class runs.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmldynamic_search_activity);
        KeyboardUtils.hideSoftInput(this);
        initView();
        initAdapterAndListeners();
    }
}
