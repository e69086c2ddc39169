/*
 * Gives typed access to the views of the scan screen layout. Both inflate methods inflate the
 * layout and then call bind. bind looks up each required child by ID in a fixed order, stopping at
 * the first one that is absent, and stores them in final fields. The root is kept as the
 * NestedScrollView that getRoot returns.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.view.RadiusImageView;

public final class QtScanActivityBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final NestedScrollView rootView;
    @androidx.annotation.NonNull
    public final TextView deptText;
    @androidx.annotation.NonNull
    public final RadiusImageView headImage;
    @androidx.annotation.NonNull
    public final TextView nameText;
    @androidx.annotation.NonNull
    public final TextView phoneText;
    @androidx.annotation.NonNull
    public final ImageView scanImage;
    @androidx.annotation.NonNull
    public final ImageView titleImage;
    @androidx.annotation.NonNull
    public final TextView unitText;

    /**
     * Only bind calls this. The parameter order differs from the field order: the two images come
     * first, then the head image, then the dept, name, phone and unit texts.
     */
    private QtScanActivityBinding(@androidx.annotation.NonNull NestedScrollView nestedScrollView, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull ImageView imageView2, @androidx.annotation.NonNull RadiusImageView radiusImageView, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull TextView textView4) {
        this.rootView = nestedScrollView;
        this.scanImage = imageView;
        this.titleImage = imageView2;
        this.headImage = radiusImageView;
        this.deptText = textView;
        this.nameText = textView2;
        this.phoneText = textView3;
        this.unitText = textView4;
    }

    @androidx.annotation.NonNull
    public static QtScanActivityBinding bind(@androidx.annotation.NonNull View view) {
        // i always holds the ID being looked up, so the exception thrown after the nested checks
        // names the first view that was absent; for example, if the tvPhone lookup returns null, i
        // is R.id.tvPhone.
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
                                    // The root itself is cast, so bind expects a view whose top
                                    // level is a NestedScrollView; any other type throws
                                    // ClassCastException.
                                    return new QtScanActivityBinding((NestedScrollView) view, imageView, imageView2, radiusImageView, textView, textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @androidx.annotation.NonNull
    public static QtScanActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static QtScanActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // the parent; attaching is done separately below.
        View inflate = layoutInflater.inflate(R.layout.zkmlmy_qtscan_activity, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must not be null.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public NestedScrollView getRoot() {
        // This is the same view that bind received.
        return this.rootView;
    }
}
