/*
 * Shows one node of the address book tree: its children, a member count and a breadcrumb trail of
 * the nodes above it. Each screen gets its node id, its name and the trail as JSON from a start
 * method. It appends its own node to the trail and asks the view model for children and count.
 * Tapping a department or organisation opens a deeper screen carrying the current trail. Tapping a
 * crumb opens or reuses that node's screen and posts the deeper crumbs over EventBus, so each
 * detail screen whose node is among them finishes itself. Open detail screens find each other
 * through the global activity list.
 */
package com.solvoro.base.project.business.addressbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;
import com.solvoro.base.project.library.base.BaseBindingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AddressBookDetailBinding;
import unnamed.AddressBookChildAdapter;
import unnamed.NavAdapter;
import unnamed.TextWatermark;

public class AddressBookDetailActivity extends BaseBindingActivity<AddressBookViewModel, AddressBookDetailBinding> {
    private AddressBookChildAdapter childAdapter;
    private NavAdapter navAdapter;
    /**
     * Node shown by this screen; other detail screens read it through getTreeId to avoid opening a
     * duplicate for the same node.
     */
    private String treeId;
    /**
     * Breadcrumb JSON received at launch; when empty the trail is hidden and child screens are
     * sent an empty list.
     */
    private String navJson;
    /**
     * When true the close-all button is hidden even with several detail screens open.
     */
    private boolean noShut = false;
    /**
     * Public so other detail screens can skip this one when closing all; only startFromOut sets it
     * to true.
     */
    public boolean fromOut = false;

    /**
     * The three launchers differ only in the noShut and fromOut flags they put in the intent.
     */
    public static void start(Context context, String treeId, String json, String name) {
        Intent intent = new Intent(context, AddressBookDetailActivity.class);
        intent.putExtra("treeId", treeId);
        intent.putExtra("navJson", json);
        intent.putExtra("treeName", name);
        intent.putExtra("noShut", false);
        intent.putExtra("fromOut", false);
        context.startActivity(intent);
    }
    public static void startFromOut(Context context, String treeId, String json, String name) {
        Intent intent = new Intent(context, AddressBookDetailActivity.class);
        intent.putExtra("treeId", treeId);
        intent.putExtra("navJson", json);
        intent.putExtra("treeName", name);
        intent.putExtra("noShut", false);
        intent.putExtra("fromOut", true);
        context.startActivity(intent);
    }

    public static void startNoShut(Context context, String treeId, String json, String name) {
        Intent intent = new Intent(context, AddressBookDetailActivity.class);
        intent.putExtra("treeId", treeId);
        intent.putExtra("navJson", json);
        intent.putExtra("treeName", name);
        intent.putExtra("noShut", true);
        intent.putExtra("fromOut", false);
        context.startActivity(intent);
    }

    private void initSearchClick() {
        binding.searchLayout.setOnClickListener(v -> SearchActivity.start(AddressBookDetailActivity.this, "all"));
    }

    /**
     * Acts only when more than one detail screen is in the activity list; with a single screen the
     * button keeps the visibility set in the layout.
     */
    private void updateCloseVisibility() {
        List<Activity> objects = ActivityUtils.getActivityList().stream().filter(t -> (t instanceof AddressBookDetailActivity)).collect(Collectors.toList());
        if (objects.stream().count() > 1) {
            if (noShut) {
                binding.closeAllButton.setVisibility(View.GONE);
            }else {
                binding.closeAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finishes every detail screen whose fromOut is false, this one included when its own fromOut
     * is false.
     */
    private void finishOtherDetails() {
        List<Activity> activityList = ActivityUtils.getActivityList().stream().filter(t -> (t instanceof AddressBookDetailActivity&&!((AddressBookDetailActivity)t).fromOut)).collect(Collectors.toList());
        activityList.forEach(Activity::finish);
    }

    private void initIntent() {
        Intent intent = getIntent();
        treeId = intent.getStringExtra("treeId");
        navJson = intent.getStringExtra("navJson");
        noShut = intent.getBooleanExtra("noShut", false);
        fromOut = intent.getBooleanExtra("fromOut", false);
        String treeName = intent.getStringExtra("treeName");
                // With a trail, the JSON is parsed, this node is appended as the last crumb and
                // the list scrolls to it; e.g. a trail of A and B opening node C shows A, B, C.
                if (StringUtils.isEmpty(navJson)) {
            binding.navRecyclerView.setVisibility(View.GONE);
        }else {
            binding.navRecyclerView.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<BookNavBean>>() {}.getType();
            List<BookNavBean> bookNavBeans = GsonUtils.fromJson(navJson, type);
            bookNavBeans.add(new BookNavBean(treeId, treeName));
            navAdapter.setNewData(bookNavBeans);
            binding.navRecyclerView.scrollToPosition(bookNavBeans.size() - 1);
        }
        binding.titleText.setText(treeName);
        // Results arrive through the childrenResult and treeCount observers registered in
        // setListeners.
        viewModel.loadChildren(treeId);
        viewModel.loadTreeCount(treeId);
    }

    @Override
    protected void loadData() {
        binding.closeAllButton.setOnClickListener(v -> finishOtherDetails());
        binding.backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void setListeners() {
        // A null or empty child list swaps the content for the empty layout.
        viewModel.childrenResult.observe(this, bookAddressListBeans -> {
            if (bookAddressListBeans == null || bookAddressListBeans.isEmpty()) {
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
            }else {
                binding.emptyLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                childAdapter.setNewData(bookAddressListBeans);
            }
        });
        viewModel.treeCount.observe(this, count -> binding.countText.setText(String.format("共%d人", count)));
    }

    @Override
    protected void preInit() {
        // The flags are set before super.preInit so they are already in place when it runs.
        statusBarEnabled = true;
        navigationBarEnabled = true;
        super.preInit();
    }

    public String getTreeId() {
        return treeId;
    }

    @Override
    protected AddressBookDetailBinding createBinding() {
        return AddressBookDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so navEvent receives the crumb lists
        // posted by any detail screen.
        EventBus.getDefault().register(this);
        TextWatermark.getInstance().setColoredUserBackground(binding.watermarkLayout, this,0);
        binding.watermarkLayout.bringToFront();
        childAdapter = new AddressBookChildAdapter(this, null);
        // Rows branch on the tapped view: a person row opens the person screen, and a department
        // or organisation row opens a deeper detail screen carrying this screen's trail.
        childAdapter.setOnItemChildClickListener((adapter, v, num) -> {
            NewBookAddressBean.ChildrenDTO bean = childAdapter.getItem(num);
            int id = v.getId();
            if (id == R.id.root) {
                PersonDetailActivity.start(AddressBookDetailActivity.this, bean.getId());
            } else if (id == R.id.llDept) {
                List<BookNavBean> dataTemp = new ArrayList<>();
                // Without a trail here an empty list is sent, which serialises to "[]", so the
                // next screen shows a trail holding only its own node.
                if (!StringUtils.isEmpty(navJson)) {
                    dataTemp = navAdapter.getData();
                }
                start(AddressBookDetailActivity.this, bean.getId(), GsonUtils.toJson(dataTemp), bean.getTreeName());
            } else if (id == R.id.llOrgan) {
                List<BookNavBean> dataTemp = new ArrayList<>();
                if (!StringUtils.isEmpty(navJson)) {
                    dataTemp = navAdapter.getData();
                }
                start(AddressBookDetailActivity.this, bean.getId(), GsonUtils.toJson(dataTemp), bean.getTreeName());
            }
        });
        binding.childRecyclerView.setAdapter(childAdapter);

        //导航
        navAdapter = new NavAdapter();
        binding.navRecyclerView.setAdapter(navAdapter);
        navAdapter.setOnItemClickListener((adapter, v, position) -> {
            List<BookNavBean> data = navAdapter.getData();
            int itemCount = data.size();
            // The last crumb is this screen's own node, so tapping it does nothing.
            if (position >= itemCount - 1) {
                return;
            }
            // after holds the crumbs deeper than the tapped one and before those above it; the
            // tapped crumb is left out because the screen opened for it appends itself. E.g.
            // crumbs A, B, C, D with B tapped give before A and after C, D.
            List<BookNavBean> after = new ArrayList<>();
            List<BookNavBean> before = new ArrayList<>();

            for (int i = position + 1; i < itemCount; i++) {
                after.add(data.get(i));
            }

            for (int i = 0; i < position; i++) {
                before.add(data.get(i));
            }

            String treeId = navAdapter.getItem(position).treeId;
            // No screen is opened for the root crumb, or when a detail screen for that node is
            // already open; closing the deeper screens then uncovers it.
            if (!"root".equals(treeId)) {
                List<Activity> detailList = ActivityUtils.getActivityList().stream().filter(t -> (t instanceof AddressBookDetailActivity)).collect(Collectors.toList());
                boolean none = detailList.stream().noneMatch(t -> ((AddressBookDetailActivity) t).getTreeId().equals(treeId));
                if (none) {
                    startNoShut(AddressBookDetailActivity.this, treeId, GsonUtils.toJson(before), navAdapter.getItem(position).treeName);
                }
            }
            // Every registered detail screen, this one included, receives the deeper crumbs and
            // finishes if its node is among them.
            EventBus.getDefault().post(after);
        });
        initIntent();
        initSearchClick();
        updateCloseVisibility();
    }

    @Subscribe
    public void navEvent(List<BookNavBean> data) {
        // count is 1 when any posted crumb matches this screen's node, otherwise 0.
        long count = data.stream().anyMatch(t -> t.treeId.equals(treeId)) ? 1 : 0;
        if (count == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
