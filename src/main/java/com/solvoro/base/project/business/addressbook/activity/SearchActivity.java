/*
 * Searches the address book as the user types. The launching type is stored in the view model's
 * searchType. Text edits are debounced through a Handler for 800 ms, and the keyboard search
 * action searches at once; both end in performSearch, which asks the view model to search. The
 * searchResult observer fills the result list or shows the empty layout. Tapping a result opens a
 * person screen, or a detail screen with a breadcrumb built from the result's parent list.
 */
package com.solvoro.base.project.business.addressbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.BookAddressSerachBeanV1;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;
import com.solvoro.base.project.library.base.BaseBindingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SearchBinding;
import unnamed.SearchResultAdapter;
import unnamed.TextWatermark;

public class SearchActivity extends BaseBindingActivity<AddressBookViewModel, SearchBinding> {
    private SearchResultAdapter adapter;
    private String searchType = "all";
    /**
     * Last trimmed query; handed to the adapter with each non-empty result and reset when the
     * input is cleared.
     */
    private String keyword;
    /**
     * Handles the delayed message 1 posted on each edit, so only the last edit within 800 ms
     * triggers a search.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            performSearch();
            return false;
        }
    });

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * With no detail screen open, every SearchActivity instance is finished; otherwise only this
     * one, so the detail screens below it stay.
     */
    private void exitSearch() {
        if (ActivityUtils.getActivityList().stream().noneMatch(t -> (t instanceof AddressBookDetailActivity))) {
            ActivityUtils.finishActivity(SearchActivity.class);
        } else {
            finish();
        }
    }


    private void initListeners() {

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input hides the result, list and empty layouts at once instead of
                // searching.
                if (TextUtils.isEmpty(s)) {
                    binding.clearButton.setVisibility(View.GONE);
                    keyword = "";
                    binding.resultLayout.setVisibility(View.GONE);
                    binding.listLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.GONE);
                } else {
                    binding.clearButton.setVisibility(View.VISIBLE);
                    // Removing the pending message restarts the 800 ms wait; e.g. edits at 0 ms
                    // and 500 ms give one search at about 1300 ms.
                    searchHandler.removeMessages(1);
                    searchHandler.sendEmptyMessageDelayed(1, 800);
                }
            }
        });
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key searches immediately and hides the keyboard; other actions return
                // false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    KeyboardUtils.hideSoftInput(binding.searchInput);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Blank or whitespace-only input is ignored, and the previous results stay on screen.
     */
    private void performSearch() {
        keyword = binding.searchInput.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        binding.emptyLayout.setVisibility(View.GONE);
        viewModel.search(keyword);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListeners() {
        viewModel.searchResult.observe(this, new Observer<List<BookAddressSerachBeanV1>>() {
            @Override
            public void onChanged(List<BookAddressSerachBeanV1> bookAddressSerachBeanV1s) {
                // No results hide the result layout and show the empty layout.
                if (bookAddressSerachBeanV1s == null || bookAddressSerachBeanV1s.isEmpty()) {
                    binding.resultLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // The keyword is set on the adapter before setNewData, so rows bound from the
                    // new data already have it.
                    adapter.setKeyword(keyword);
                    binding.listLayout.setVisibility(View.VISIBLE);
                    adapter.setNewData(bookAddressSerachBeanV1s);
                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected SearchBinding createBinding() {
        return SearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        // The type goes to the view model, not to the local searchType field.
        viewModel.searchType = intent.getStringExtra("type");
        TextWatermark.getInstance().setColoredUserBackground(binding.resultLayout, this,0);
        binding.resultLayout.bringToFront();
        initListeners();

        adapter = new SearchResultAdapter(null);
        binding.resultRecyclerView.setAdapter(adapter);
        binding.cancelButton.setOnClickListener(v -> {
            exitSearch();
        });
        binding.clearButton.setOnClickListener(v -> {
            // Setting empty text triggers afterTextChanged, which hides the result layouts and
            // clears keyword.
            binding.searchInput.setText("");
            keyword = "";
        });
        KeyboardUtils.showSoftInput(binding.searchInput);
        adapter.setOnItemChildClickListener((quickAdapter, v, position) -> {
            BookAddressSerachBeanV1 bookAddressSerachBean = adapter.getItem(position);
            int id = v.getId();
            // Each branch hides the keyboard before opening the next screen.
            if (id == R.id.root) {
                KeyboardUtils.hideSoftInput(binding.searchInput);
                PersonDetailActivity.start(SearchActivity.this, bookAddressSerachBean.id);
            } else if (id == R.id.dept_root) {
                KeyboardUtils.hideSoftInput(binding.searchInput);
                // "[]" is sent when there are no parents, so the detail screen shows a trail
                // holding only the tapped node.
                String bookNavBean = "[]";
                List<BookNavBean> parentList = bookAddressSerachBean.parentList;

                if (parentList != null && !parentList.isEmpty()) {
                    // A copy of parentList is edited, so the stored list keeps its order. The tapped node is dropped because the detail
                    // screen appends it itself. The list is then reversed, so its first entry ends
                    // up last, next to the appended node.
                    parentList = new ArrayList<>(parentList);
                    parentList.removeIf(t -> t.treeId.equals(bookAddressSerachBean.id));
                    Collections.reverse(parentList);
                    bookNavBean = GsonUtils.toJson(parentList);
                }

                AddressBookDetailActivity.start(SearchActivity.this, bookAddressSerachBean.id, bookNavBean, bookAddressSerachBean.treeName);
            } else if (id == R.id.rootOut) {
                KeyboardUtils.hideSoftInput(binding.searchInput);
                String bookNavBean = "[]";
                List<BookNavBean> parentList = bookAddressSerachBean.parentList;

                if (parentList != null && !parentList.isEmpty()) {

                    parentList = new ArrayList<>(parentList);
                    parentList.removeIf(t -> t.treeId.equals(bookAddressSerachBean.id));
                    Collections.reverse(parentList);
                    bookNavBean = GsonUtils.toJson(parentList);
                }

                AddressBookDetailActivity.start(SearchActivity.this, bookAddressSerachBean.id, bookNavBean, bookAddressSerachBean.treeName);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back goes through exitSearch, like the cancel button.
        exitSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search, so performSearch does not run after the screen is
        // destroyed.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
    }
}
