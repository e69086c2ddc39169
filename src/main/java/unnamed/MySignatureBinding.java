/*
 * Binds the layout zkmlmy_mysignature_activity to typed fields: a BigButton, five ImageViews and a
 * PaintView from the signature view library. The inflate methods build the tree unattached, add it
 * to the parent by hand only when asked, and then call bind. bind resolves every id in a fixed
 * order and returns the binding only when all seven are present. On the first miss, it throws a
 * NullPointerException that names that id.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.signature.view.PaintView;

/**
 * Instances come only from bind, so every public field is non-null.
 */
public final class MySignatureBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Found under id bgSubmit and typed as the project's BigButton view, so the layout element
     * must be that class or a subclass.
     */
    @androidx.annotation.NonNull
    public final BigButton bgSubmit;

    /**
     * Found under id ivCamer, whose spelling differs from this field name; bind looks up that
     * exact id.
     */
    @androidx.annotation.NonNull
    public final ImageView ivCamera;

    @androidx.annotation.NonNull
    public final ImageView ivClear;

    @androidx.annotation.NonNull
    public final ImageView ivImage;

    @androidx.annotation.NonNull
    public final ImageView ivTip;

    @androidx.annotation.NonNull
    public final ImageView ivTitle;

    /**
     * Found under id wpv, a name unrelated to the field; renaming either one in the layout or here
     * needs the other kept in step.
     */
    @androidx.annotation.NonNull
    public final PaintView paintView;

    private MySignatureBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull BigButton bgSubmit, @androidx.annotation.NonNull ImageView ivCamera, @androidx.annotation.NonNull ImageView ivClear, @androidx.annotation.NonNull ImageView ivImage, @androidx.annotation.NonNull ImageView ivTip, @androidx.annotation.NonNull ImageView ivTitle, @androidx.annotation.NonNull PaintView paintView) {
        this.rootView = rootView;
        this.bgSubmit = bgSubmit;
        this.ivCamera = ivCamera;
        this.ivClear = ivClear;
        this.ivImage = ivImage;
        this.ivTip = ivTip;
        this.ivTitle = ivTitle;
        this.paintView = paintView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MySignatureBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent means the outer view's layout parameters from the XML are not applied
        // against any container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MySignatureBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attach makes inflate return the layout root rather than the parent,
        // which bind requires. Adding the view happens below, and only when attachToParent is
        // true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.zkmlmy_mysignature_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MySignatureBinding bind(@androidx.annotation.NonNull View rootView) {
        // A missing view leaves the block with its id still set, for the error message.
        int id;
        // Lookups follow field order, and the first null ends the block, so only the earliest
        // missing id is reported.
        missingId: {
            id = R.id.bgSubmit;
            BigButton bgSubmit = rootView.findViewById(id);
            if (bgSubmit == null) {
                break missingId;
            }

            id = R.id.ivCamer;
            ImageView ivCamera = rootView.findViewById(id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivTip;
            ImageView ivTip = rootView.findViewById(id);
            if (ivTip == null) {
                break missingId;
            }

            id = R.id.ivTitle;
            ImageView ivTitle = rootView.findViewById(id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.wpv;
            PaintView paintView = rootView.findViewById(id);
            if (paintView == null) {
                break missingId;
            }

            // The cast assumes the layout's outer view is a LinearLayout; any other type throws
            // ClassCastException here.
            return new MySignatureBinding((LinearLayout) rootView, bgSubmit, ivCamera, ivClear,
                    ivImage, ivTip, ivTitle, paintView);
        }
        // getResourceName yields the full package:type/entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
