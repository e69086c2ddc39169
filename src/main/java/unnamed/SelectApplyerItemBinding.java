/*
 * View binding for a list item layout with a RelativeLayout root, a top LinearLayout and two
 * TextViews. Both inflate overloads end in bind, which looks up each child by id and returns the
 * binding only if all three are found. Otherwise bind throws an exception naming the first missing
 * id.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvoro.base.project.business.login.R;

public final class SelectApplyerItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;
    @androidx.annotation.NonNull
    public final LinearLayout topLayout;
    @androidx.annotation.NonNull
    public final TextView imageTextView;
    @androidx.annotation.NonNull
    public final TextView nameTextView;

    private SelectApplyerItemBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull LinearLayout topLayout, @androidx.annotation.NonNull TextView imageTextView, @androidx.annotation.NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.imageTextView = imageTextView;
        this.nameTextView = nameTextView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static SelectApplyerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the item root gets no layout parameters from a container.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @androidx.annotation.NonNull
    public static SelectApplyerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters, but attaching is done below so the binding is
        // built from the item root rather than the parent. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.zkmllogin_select_applyer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SelectApplyerItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // id tracks the view currently being looked up, so the exception after the chain names the
        // first missing one. Example: if tv_image is absent, id still holds R.id.tv_image when the
        // lookups stop.
        int id = R.id.ll_top;
        LinearLayout topLayout = rootView.findViewById(id);
        if (topLayout != null) {
            id = R.id.tv_image;
            TextView imageTextView = rootView.findViewById(id);
            if (imageTextView != null) {
                id = R.id.tv_name;
                TextView nameTextView = rootView.findViewById(id);
                if (nameTextView != null) {
                    // The cast requires the bound root to be a RelativeLayout.
                    return new SelectApplyerItemBinding((RelativeLayout)rootView, topLayout, imageTextView, nameTextView);
                }
            }
        }

        // getResourceName yields the id in its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
