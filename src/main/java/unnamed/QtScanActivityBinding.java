package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.view.RadiusImageView;

/**
 * Binding for zkmlmy_qtscan_activity, whose root is a NestedScrollView.
 */
public final class QtScanActivityBinding implements zj {
    @androidx.annotation.o0
    private final NestedScrollView rootView;
    @androidx.annotation.o0
    public final TextView deptText;
    @androidx.annotation.o0
    public final RadiusImageView headImage;
    @androidx.annotation.o0
    public final TextView nameText;
    @androidx.annotation.o0
    public final TextView phoneText;
    @androidx.annotation.o0
    public final ImageView scanImage;
    @androidx.annotation.o0
    public final ImageView titleImage;
    @androidx.annotation.o0
    public final TextView unitText;

    private QtScanActivityBinding(@androidx.annotation.o0 NestedScrollView nestedScrollView, @androidx.annotation.o0 ImageView imageView, @androidx.annotation.o0 ImageView imageView2, @androidx.annotation.o0 RadiusImageView radiusImageView, @androidx.annotation.o0 TextView textView, @androidx.annotation.o0 TextView textView2, @androidx.annotation.o0 TextView textView3, @androidx.annotation.o0 TextView textView4) {
        this.rootView = nestedScrollView;
        this.scanImage = imageView;
        this.titleImage = imageView2;
        this.headImage = radiusImageView;
        this.deptText = textView;
        this.nameText = textView2;
        this.phoneText = textView3;
        this.unitText = textView4;
    }

    /**
     * Looks up all seven views by ID and fails on the first one that is absent.
     */
    @androidx.annotation.o0
    public static QtScanActivityBinding bind(@androidx.annotation.o0 View view) {
        // i always holds the ID currently being looked up, so the exception below names exactly
        // the missing view.
        int i = R.id.ivScan;
        ImageView imageView = (ImageView) view.findViewById(i);
        if (imageView != null) {
            i = R.id.ivTitle;
            ImageView imageView2 = (ImageView) view.findViewById(i);
            if (imageView2 != null) {
                i = R.id.rvHead;
                RadiusImageView radiusImageView = (RadiusImageView) view.findViewById(i);
                if (radiusImageView != null) {
                    i = R.id.tvDept;
                    TextView textView = (TextView) view.findViewById(i);
                    if (textView != null) {
                        i = R.id.tvName;
                        TextView textView2 = (TextView) view.findViewById(i);
                        if (textView2 != null) {
                            i = R.id.tvPhone;
                            TextView textView3 = (TextView) view.findViewById(i);
                            if (textView3 != null) {
                                i = R.id.tvUnit;
                                TextView textView4 = (TextView) view.findViewById(i);
                                if (textView4 != null) {
                                    // The cast assumes view is the layout's root NestedScrollView;
                                    // any other view throws ClassCastException.
                                    return new QtScanActivityBinding((NestedScrollView) view, imageView, imageView2, radiusImageView, textView, textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource, for example "Missing required view with ID:
        // ...:id/tvPhone".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @androidx.annotation.o0
    public static QtScanActivityBinding inflate(@androidx.annotation.o0 LayoutInflater layoutInflater) {
        // No parent and no attaching, so the root gets no layout params from a container.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.o0
    public static QtScanActivityBinding inflate(@androidx.annotation.o0 LayoutInflater layoutInflater, @androidx.annotation.q0 ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here so that inflate returns the layout root, not the
        // parent, for bind.
        View inflate = layoutInflater.inflate(R.layout.zkmlmy_qtscan_activity, viewGroup, false);
        // z true needs a non-null viewGroup, otherwise addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.o0
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
