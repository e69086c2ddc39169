/*
 * Shows the user's real name and builds a menu from the JSON that is stored under my_config in the
 * user_info_car preferences. The menu is rebuilt whenever a RefreshMyConfigEvent arrives. A tap
 * sends the entry's jumpPath to the cache-clearing dialog, the native router or the in-app web
 * page, in that order of checks.
 */
package com.solvoro.base.project.business.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.library.api.MyConfigModel;
import com.solvoro.base.project.library.api.RefreshMyConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlertDialogHelper;
import unnamed.AppHelper;
import unnamed.JumpPathRouter;
import unnamed.ToastHelper;
import unnamed.WorkbenchNavigator;

/**
 * The "Me" tab: the user's name and the menu that the server's page config stores in my_config.
 * An entry opens what its jump path names, as on the menu's next pages (MyNextStepActivity).
 */
public class MyFragment extends Fragment {
    /**
     * Reused for the clear-cache dialog each time that entry is tapped.
     */
    private final AlertDialogHelper dialogHelper = new AlertDialogHelper();
    private ViewGroup menu;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zkmlmy_fragment_my, container, false);
        ((TextView) root.findViewById(R.id.my_name)).setText(SPUtils.getInstance("user_info_car").getString("realName"));
        menu = root.findViewById(R.id.my_menu);
        showMenu();
        // Registered with the view and unregistered in onDestroyView, so a fragment that is hidden
        // but still has its view keeps receiving refreshes.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshMyConfigEvent event) {
        showMenu();
    }

    private void showMenu() {
        // Cleared first so a refresh replaces the entries instead of appending them again.
        menu.removeAllViews();
        // A missing my_config parses as "{}", which has no children, so the menu stays empty.
        MyConfigModel config = GsonUtils.fromJson(SPUtils.getInstance("user_info_car").getString("my_config", "{}"), MyConfigModel.class);
        if (config == null || config.getChildren() == null) {
            return;
        }
        for (MyConfigModel.ChildrenDTO item : config.getChildren()) {
            TextView entry = (TextView) getLayoutInflater().inflate(R.layout.zkmlmy_fragment_my_item, menu, false);
            entry.setText(item.getName());
            entry.setOnClickListener(v -> open(item));
            menu.addView(entry);
        }
    }

    private void open(MyConfigModel.ChildrenDTO item) {
        String jumpPath = item.getJumpPath();
        // Checked before the general zkmlnative/ test, because this path also contains zkmlnative/
        // and would otherwise go to the router.
        if ("zkmlnative/clearCache".equals(jumpPath)) {
            clearCache();
        } else if (!AppHelper.isBlank(jumpPath) && jumpPath.contains("zkmlnative/")) {
            JumpPathRouter.getInstance().routeJump(item, requireContext());
        } else if (!AppHelper.isBlank(jumpPath) && (jumpPath.startsWith("http://") || jumpPath.startsWith("https://"))) {
            WorkbenchNavigator.getInstance().navigate("INSIDE", jumpPath, requireContext(), "");
        }
    }

    private void clearCache() {
        Dialog dialog = dialogHelper.createDialog(requireContext());
        dialogHelper.setTitleVisible(false);
        dialogHelper.setContent(getString(R.string.clearcache_tip));
        dialogHelper.setOnButtonClickListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The toast reports whether CleanUtils could delete the app's internal cache.
                ToastHelper.getInstance().show(requireContext(), getString(CleanUtils.cleanInternalCache()
                        ? R.string.clearcache_success : R.string.clearcache_fail));
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }
}
