/*
 * Binds the layout zkmllogin_emptyorgan_activity to one final field per view it needs, so callers
 * read views from fields instead of searching the tree each time. Both inflate methods build the
 * view tree without attaching it, add it to the parent by hand only when asked, and then pass the
 * root to bind. bind looks up every required id in a fixed order. It then either builds the
 * binding from all of them or throws a NullPointerException naming the first id it could not find.
 * The binding keeps no state beyond these references.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvoro.base.project.business.login.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The constructor is private, so instances come only from bind, which checks every lookup first;
 * every field is therefore non-null once an instance exists.
 */
public final class LoginEmptyOrganBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to LinearLayout there; if the layout's outer view has
     * any other type, that cast throws ClassCastException.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Found under id iv_reject.
     */
    @androidx.annotation.NonNull
    public final ImageView ivReject;

    /**
     * llChecking, llFailed and llNoOrgan are found under ids of the same names.
     */
    @androidx.annotation.NonNull
    public final LinearLayout llChecking;

    @androidx.annotation.NonNull
    public final LinearLayout llFailed;

    @androidx.annotation.NonNull
    public final LinearLayout llNoOrgan;

    /**
     * Both SmartRefreshLayout fields are found under ids matching their field names,
     * smartRefreshLayout and smartRefreshLayoutFailed.
     */
    @androidx.annotation.NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @androidx.annotation.NonNull
    public final SmartRefreshLayout smartRefreshLayoutFailed;

    /**
     * Found under id tvAddOgran, whose spelling differs from this field name; a change to the
     * layout must keep the id spelled as bind expects.
     */
    @androidx.annotation.NonNull
    public final TextView tvAddOrgan;

    @androidx.annotation.NonNull
    public final TextView tvApplyOrganName;

    @androidx.annotation.NonNull
    public final TextView tvCheckMessage;

    @androidx.annotation.NonNull
    public final TextView tvCheckingLogout;

    /**
     * Found under id tv_connect.
     */
    @androidx.annotation.NonNull
    public final TextView tvConnect;

    @androidx.annotation.NonNull
    public final TextView tvFailedLogout;

    @androidx.annotation.NonNull
    public final TextView tvFailedReason;

    @androidx.annotation.NonNull
    public final TextView tvLogout;

    /**
     * Found under id tvReAddOgran.
     */
    @androidx.annotation.NonNull
    public final TextView tvReAddOrgan;

    /**
     * Found under id tv_refailed.
     */
    @androidx.annotation.NonNull
    public final TextView tvRefailed;

    /**
     * Found under id tvRejectAddOgran.
     */
    @androidx.annotation.NonNull
    public final TextView tvRejectAddOrgan;

    /**
     * Found under id tv_reject_message.
     */
    @androidx.annotation.NonNull
    public final TextView tvRejectMessage;

    /**
     * Stores the views exactly as given and checks none of them, so the non-null guarantee rests
     * entirely on bind.
     */
    private LoginEmptyOrganBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull ImageView ivReject, @androidx.annotation.NonNull LinearLayout llChecking, @androidx.annotation.NonNull LinearLayout llFailed, @androidx.annotation.NonNull LinearLayout llNoOrgan, @androidx.annotation.NonNull SmartRefreshLayout smartRefreshLayout, @androidx.annotation.NonNull SmartRefreshLayout smartRefreshLayoutFailed, @androidx.annotation.NonNull TextView tvAddOrgan, @androidx.annotation.NonNull TextView tvApplyOrganName, @androidx.annotation.NonNull TextView tvCheckMessage, @androidx.annotation.NonNull TextView tvCheckingLogout, @androidx.annotation.NonNull TextView tvConnect, @androidx.annotation.NonNull TextView tvFailedLogout, @androidx.annotation.NonNull TextView tvFailedReason, @androidx.annotation.NonNull TextView tvLogout, @androidx.annotation.NonNull TextView tvReAddOrgan, @androidx.annotation.NonNull TextView tvRefailed, @androidx.annotation.NonNull TextView tvRejectAddOrgan, @androidx.annotation.NonNull TextView tvRejectMessage) {
        this.rootView = rootView;
        this.ivReject = ivReject;
        this.llChecking = llChecking;
        this.llFailed = llFailed;
        this.llNoOrgan = llNoOrgan;
        this.smartRefreshLayout = smartRefreshLayout;
        this.smartRefreshLayoutFailed = smartRefreshLayoutFailed;
        this.tvAddOrgan = tvAddOrgan;
        this.tvApplyOrganName = tvApplyOrganName;
        this.tvCheckMessage = tvCheckMessage;
        this.tvCheckingLogout = tvCheckingLogout;
        this.tvConnect = tvConnect;
        this.tvFailedLogout = tvFailedLogout;
        this.tvFailedReason = tvFailedReason;
        this.tvLogout = tvLogout;
        this.tvReAddOrgan = tvReAddOrgan;
        this.tvRefailed = tvRefailed;
        this.tvRejectAddOrgan = tvRejectAddOrgan;
        this.tvRejectMessage = tvRejectMessage;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        // Returns the same view bind received, which is the layout's outer LinearLayout.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LoginEmptyOrganBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passing a null parent means the outer view's layout parameters from the XML are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LoginEmptyOrganBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the outer view's layout parameters are resolved, but attach is
        // false so that inflate returns the layout root rather than the parent. bind must receive
        // that root.
        View root = inflater.inflate(R.layout.zkmllogin_emptyorgan_activity, parent, false);
        // When attachToParent is true, parent must be non-null, because it is used directly here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LoginEmptyOrganBinding bind(@androidx.annotation.NonNull View rootView) {
        // A missing view leaves the block with its id still set, for the error message.
        int id;
        // Lookups run in field order, and the first null skips the rest, so the error names only
        // that one id even if more are missing.
        missingId: {
            id = R.id.iv_reject;
            ImageView ivReject = rootView.findViewById(id);
            if (ivReject == null) {
                break missingId;
            }

            id = R.id.llChecking;
            LinearLayout llChecking = rootView.findViewById(id);
            if (llChecking == null) {
                break missingId;
            }

            id = R.id.llFailed;
            LinearLayout llFailed = rootView.findViewById(id);
            if (llFailed == null) {
                break missingId;
            }

            id = R.id.llNoOrgan;
            LinearLayout llNoOrgan = rootView.findViewById(id);
            if (llNoOrgan == null) {
                break missingId;
            }

            id = R.id.smartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.smartRefreshLayoutFailed;
            SmartRefreshLayout smartRefreshLayoutFailed = rootView.findViewById(id);
            if (smartRefreshLayoutFailed == null) {
                break missingId;
            }

            id = R.id.tvAddOgran;
            TextView tvAddOrgan = rootView.findViewById(id);
            if (tvAddOrgan == null) {
                break missingId;
            }

            id = R.id.tvApplyOrganName;
            TextView tvApplyOrganName = rootView.findViewById(id);
            if (tvApplyOrganName == null) {
                break missingId;
            }

            id = R.id.tvCheckMessage;
            TextView tvCheckMessage = rootView.findViewById(id);
            if (tvCheckMessage == null) {
                break missingId;
            }

            id = R.id.tvCheckingLogout;
            TextView tvCheckingLogout = rootView.findViewById(id);
            if (tvCheckingLogout == null) {
                break missingId;
            }

            id = R.id.tv_connect;
            TextView tvConnect = rootView.findViewById(id);
            if (tvConnect == null) {
                break missingId;
            }

            id = R.id.tvFailedLogout;
            TextView tvFailedLogout = rootView.findViewById(id);
            if (tvFailedLogout == null) {
                break missingId;
            }

            id = R.id.tvFailedReason;
            TextView tvFailedReason = rootView.findViewById(id);
            if (tvFailedReason == null) {
                break missingId;
            }

            id = R.id.tvLogout;
            TextView tvLogout = rootView.findViewById(id);
            if (tvLogout == null) {
                break missingId;
            }

            id = R.id.tvReAddOgran;
            TextView tvReAddOrgan = rootView.findViewById(id);
            if (tvReAddOrgan == null) {
                break missingId;
            }

            id = R.id.tv_refailed;
            TextView tvRefailed = rootView.findViewById(id);
            if (tvRefailed == null) {
                break missingId;
            }

            id = R.id.tvRejectAddOgran;
            TextView tvRejectAddOrgan = rootView.findViewById(id);
            if (tvRejectAddOrgan == null) {
                break missingId;
            }

            id = R.id.tv_reject_message;
            TextView tvRejectMessage = rootView.findViewById(id);
            if (tvRejectMessage == null) {
                break missingId;
            }

            // Reached only after all 18 lookups found a view.
            return new LoginEmptyOrganBinding((LinearLayout) rootView, ivReject, llChecking,
                    llFailed, llNoOrgan, smartRefreshLayout, smartRefreshLayoutFailed, tvAddOrgan,
                    tvApplyOrganName, tvCheckMessage, tvCheckingLogout, tvConnect, tvFailedLogout,
                    tvFailedReason, tvLogout, tvReAddOrgan, tvRefailed, tvRejectAddOrgan,
                    tvRejectMessage);
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // id resource that the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
