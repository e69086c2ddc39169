package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Base of the tab fragments: initData() once the view is made, onLazyLoad() the first time the
 * fragment is shown, and the refresh hooks the host and the pull-to-refresh call.
 */
public class BaseFragment extends Fragment {

    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
    }

    public void initData() {
    }

    /** By default the first showing loads the content (refreshData). */
    public void onLazyLoad() {
        refreshData();
    }

    public void onReload() {
    }

    /** By default refreshing the content is reloading it (reload). */
    public void refreshData() {
        reload();
    }

    /** The same hook under the name the portal overrides (onReload). */
    public void reload() {
        onReload();
    }

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /** Tells the user which permissions are missing and offers the app's settings page. */
    protected void showPermissionDeniedDialog(Context context, String permissions) {
        new AlertDialog.Builder(context)
                .setMessage("请在设置中开启" + permissions)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null))))
                .show();
    }
}
