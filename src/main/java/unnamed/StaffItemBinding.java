/*
 * Binds the list-item layout zkmladdressbook_staff_item to typed fields: a RadiusImageView, four
 * TextViews and the root ConstraintLayout. The inflate methods build the tree unattached, add it
 * to the parent by hand only when asked, and pass the root to bind. bind looks up each child id in
 * order and returns a binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.library.view.RadiusImageView;

public final class StaffItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final RadiusImageView ivHead;

    /**
     * The same object as rootView; it is exposed publicly under this name, while rootView is
     * private and reached through getRoot.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final TextView tvDept;

    @androidx.annotation.NonNull
    public final TextView tvEmail;

    @androidx.annotation.NonNull
    public final TextView tvName;

    @androidx.annotation.NonNull
    public final TextView tvPhone;

    /**
     * Private, so instances come only from bind, where each view has been checked as non-null.
     */
    private StaffItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull RadiusImageView ivHead, @androidx.annotation.NonNull ConstraintLayout rootLayout, @androidx.annotation.NonNull TextView tvDept, @androidx.annotation.NonNull TextView tvEmail, @androidx.annotation.NonNull TextView tvName, @androidx.annotation.NonNull TextView tvPhone) {
        this.rootView = rootView;
        this.ivHead = ivHead;
        this.rootLayout = rootLayout;
        this.tvDept = tvDept;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static StaffItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent leaves the outer view's XML layout parameters unresolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static StaffItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attach makes inflate return the item's own root, which bind needs. The
        // parent is used only to resolve layout parameters, and when attachToParent is true it
        // must be non-null.
        View root = inflater.inflate(R.layout.zkmladdressbook_staff_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static StaffItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // A missing view leaves the block with its id still set, for the error message.
        int id;
        // The image is checked first, then the four text views in field order; only the earliest
        // missing id is reported.
        missingId: {
            id = R.id.iv_head;
            RadiusImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            // No lookup is needed, because this is the root itself; the cast throws
            // ClassCastException if the layout's outer view is not a ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_dept;
            TextView tvDept = rootView.findViewById(id);
            if (tvDept == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            // rootView and rootLayout receive the same object here.
            return new StaffItemBinding((ConstraintLayout) rootView, ivHead, rootLayout, tvDept,
                    tvEmail, tvName, tvPhone);
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
