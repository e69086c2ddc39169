/*
 * Wraps an inflated dialog layout whose root is a LinearLayout and holds its camera, cancel and
 * gallery text views as fields. Both inflate overloads build the view tree and pass it to bind,
 * which finds each child by id and either returns a new holder or throws; getRoot hands back the
 * root view for the caller to show.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvoro.base.project.business.my.R;

public final class ChooseUpTypeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCamera;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvGallery;

    private ChooseUpTypeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCamera,
            @NonNull TextView tvCancel, @NonNull TextView tvGallery) {
        this.rootView = rootView;
        this.tvCamera = tvCamera;
        this.tvCancel = tvCancel;
        this.tvGallery = tvGallery;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseUpTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseUpTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is always inflated unattached and added by hand afterwards, so passing
        // attachToParent as true needs a non-null parent.
        View root = inflater.inflate(R.layout.zkmlmy_chooseuptype_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseUpTypeDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before the search, so breaking out leaves id naming the first
        // view not found, which the exception message then reports.
        missingId: {
            id = R.id.tvCamer;
            TextView tvCamera = rootView.findViewById(id);
            if (tvCamera == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvGally;
            TextView tvGallery = rootView.findViewById(id);
            if (tvGallery == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout.
            return new ChooseUpTypeDialogBinding((LinearLayout) rootView, tvCamera, tvCancel,
                    tvGallery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
