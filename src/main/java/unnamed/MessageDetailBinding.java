/*
 * Binds the layout zkmlmessage_message_detail_activity to typed fields for its two required views,
 * ivTitle and tvContent. The inflate methods build the tree unattached, optionally add it to a
 * parent, then call bind. bind finds each id in turn and returns a binding only when both exist;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.message.R;

public final class MessageDetailBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView ivTitle;

    @androidx.annotation.NonNull
    public final TextView tvContent;

    /**
     * Private, so every instance comes from bind, where both views have already been checked as
     * non-null.
     */
    private MessageDetailBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull ImageView ivTitle, @androidx.annotation.NonNull TextView tvContent) {
        this.rootView = rootView;
        this.ivTitle = ivTitle;
        this.tvContent = tvContent;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static MessageDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MessageDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here so inflate returns the layout root itself; the parent is
        // only used to resolve layout parameters. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.zkmlmessage_message_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MessageDetailBinding bind(@androidx.annotation.NonNull View rootView) {
        // A missing view leaves the block with its id still set, for the error message.
        int id;
        // ivTitle is checked before tvContent; if both are absent, the error reports ivTitle.
        missingId: {
            id = R.id.ivTitle;
            ImageView ivTitle = rootView.findViewById(id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, which throws ClassCastException if the layout's
            // outer view is of another type.
            return new MessageDetailBinding((LinearLayout) rootView, ivTitle, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
