/*
 * Lists the outside organisations. initView sets up the watermark, the search entry and the
 * adapter. loadData asks the view model for the organisations, and the outerOrgList observer
 * either fills the list and count label or shows the empty layout.
 */
package com.solvoro.base.project.business.addressbook.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.Observer;

import com.solvoro.base.project.business.addressbook.model.OutSideBean;
import com.solvoro.base.project.library.base.BaseBindingActivity;

import java.util.List;

import unnamed.OutSideAdapter;
import unnamed.OutSideContactsBinding;
import unnamed.PlaceholderHelper;
import unnamed.TextWatermark;

public class OutSideContactsActivity extends BaseBindingActivity<AddressBookViewModel, OutSideContactsBinding> {
    private OutSideAdapter adapter;


    private void initSearchClick() {
        // Opens the search screen with the type "outer", which the search screen stores in the
        // view model's searchType.
        binding.searchLayout.setOnClickListener(v -> SearchActivity.start(OutSideContactsActivity.this, "outer"));
    }


    private void showOrgPlaceholder() {
        // Shows a placeholder through PlaceholderHelper with a fixed label.
        PlaceholderHelper helper = new PlaceholderHelper();
        helper.show(this, "互联组织");
    }

    @Override
    protected void loadData() {
        viewModel.loadOuterOrgs();
    }

    @Override
    protected void setListeners() {
        viewModel.outerOrgList.observe(this, new Observer<List<OutSideBean>>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onChanged(List<OutSideBean> outSideBeans) {
                // A null or empty result hides the content and shows the empty layout; the count
                // label then keeps its previous text.
                if (outSideBeans == null || outSideBeans.isEmpty()) {
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    binding.contentLayout.setVisibility(View.GONE);
                } else {
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    adapter.setNewData(outSideBeans);
                    // The count label shows how many organisations were received.
                    binding.countText.setText(String.format("共%d个组织", outSideBeans.size()));
                }
            }
        });
    }


    @Override
    protected OutSideContactsBinding createBinding() {
        return OutSideContactsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        TextWatermark.getInstance().setColoredUserBackground(binding.watermarkLayout, this,0);
        binding.watermarkLayout.bringToFront();
        //搜索
        initSearchClick();
        //组织
        adapter = new OutSideAdapter(this);
        binding.orgRecyclerView.setAdapter(adapter);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
