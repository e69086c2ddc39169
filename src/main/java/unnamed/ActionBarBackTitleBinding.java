/*
 * Wraps one inflated action-bar layout and exposes its child views as final fields, so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout resource and hand
 * the resulting root to bind. bind looks up each required child by ID and builds the binding only
 * when every lookup succeeds. It expects a RelativeLayout root, and a missing child ends in a
 * NullPointerException naming the absent ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.library.R;
import com.solvoro.base.project.library.view.AlwaysMarqueeTextView;

/**
 * View binding for the action_bar_back_title layout.
 */
public final class ActionBarBackTitleBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as rootLayout, because bind passes the one root
     * view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * 中间的图标
     */
    @NonNull
    public final ImageView actionbarMiddleImage;

    /**
     * 中间的标题
     */
    @NonNull
    public final TextView actionbarMiddleTitle;

    /**
     * 右边的图标
     */
    @NonNull
    public final ImageView actionbarRightImage;

    @NonNull
    public final ImageView actionbarRightShut;

    /**
     * 右边的标题
     */
    @NonNull
    public final TextView actionbarRightTitle;

    @NonNull
    public final AlwaysMarqueeTextView actionbarTitle;

    /**
     * 返回按钮
     */
    @NonNull
    public final Button btnTitleBack;

    @NonNull
    public final View divider;

    /**
     * Holds the root view itself rather than a child, cast from the view passed to bind.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    private ActionBarBackTitleBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView actionbarMiddleImage,
            @NonNull TextView actionbarMiddleTitle,
            @NonNull ImageView actionbarRightImage,
            @NonNull ImageView actionbarRightShut,
            @NonNull TextView actionbarRightTitle,
            @NonNull AlwaysMarqueeTextView actionbarTitle,
            @NonNull Button btnTitleBack,
            @NonNull View divider,
            @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.actionbarMiddleImage = actionbarMiddleImage;
        this.actionbarMiddleTitle = actionbarMiddleTitle;
        this.actionbarRightImage = actionbarRightImage;
        this.actionbarRightShut = actionbarRightShut;
        this.actionbarRightTitle = actionbarRightTitle;
        this.actionbarTitle = actionbarTitle;
        this.btnTitleBack = btnTitleBack;
        this.divider = divider;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params are not resolved against any
     * container and the view is attached nowhere.
     */
    @NonNull
    public static ActionBarBackTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarBackTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false so the returned view is the
        // layout root rather than parent. It is then added by hand, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.action_bar_back_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarBackTitleBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a failed lookup the code below the
        // block can report which view was missing.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the constructor and
        // falling through to the exception; reaching the return means all eight children were
        // found.
        missingId: {
            id = R.id.acitionbar_middle_image;
            ImageView actionbarMiddleImage = rootView.findViewById(id);
            if (actionbarMiddleImage == null) {
                break missingId;
            }

            id = R.id.acitionbar_middle_title;
            TextView actionbarMiddleTitle = rootView.findViewById(id);
            if (actionbarMiddleTitle == null) {
                break missingId;
            }

            id = R.id.acitionbar_right_image;
            ImageView actionbarRightImage = rootView.findViewById(id);
            if (actionbarRightImage == null) {
                break missingId;
            }

            id = R.id.acitionbar_right_shut;
            ImageView actionbarRightShut = rootView.findViewById(id);
            if (actionbarRightShut == null) {
                break missingId;
            }

            id = R.id.acitionbar_right_title;
            TextView actionbarRightTitle = rootView.findViewById(id);
            if (actionbarRightTitle == null) {
                break missingId;
            }

            id = R.id.actionbar_title;
            AlwaysMarqueeTextView actionbarTitle = rootView.findViewById(id);
            if (actionbarTitle == null) {
                break missingId;
            }

            id = R.id.btn_title_back;
            Button btnTitleBack = rootView.findViewById(id);
            if (btnTitleBack == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The root itself becomes the rootLayout field; this cast throws ClassCastException if
            // bind is given a root that is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            return new ActionBarBackTitleBinding((RelativeLayout) rootView, actionbarMiddleImage,
                    actionbarMiddleTitle, actionbarRightImage, actionbarRightShut,
                    actionbarRightTitle, actionbarTitle, btnTitleBack, divider, rootLayout);
        }
        // Turns the numeric ID into its full resource name, in package:type/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
