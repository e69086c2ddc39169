/*
 * Holds typed references to every view in the R.layout.zkmlmy_myorder_activity layout, whose root
 * must be a LinearLayout. Each inflate overload inflates that layout and hands the root to bind.
 * bind looks up each child by ID, stops and throws at the first one it cannot find, and otherwise
 * passes all of them to the private constructor. Callers then read the public final fields
 * directly and use getRoot as the view to display. The object keeps no other state and does no
 * work after construction.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.solvoro.base.project.business.my.R;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;

/**
 * Implementing ViewBinding makes getRoot available to code that handles bindings generically.
 * Instances come only from bind or inflate, because the constructor is private.
 */
public final class MyOrderBinding implements ViewBinding {
    /**
     * This is the view given to bind, cast to LinearLayout. It is never looked up by ID, so the
     * layout's root has no entry among the checks in bind.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below is final and filled from a lookup in bind that must succeed, so none
     * can be null once an instance exists.
     */
    @androidx.annotation.NonNull
    public final ZkmluiEmptyView emptyView;

    /**
     * This is found under R.id.ivTitle. Several fields are named differently from their IDs, so
     * when editing the layout, match views by the ID used in bind, not by the field name.
     */
    @androidx.annotation.NonNull
    public final ImageView titleImage;

    @androidx.annotation.NonNull
    public final LinearLayout gwFwzxOrderLayout;

    @androidx.annotation.NonNull
    public final LinearLayout gwOrderLayout;

    @androidx.annotation.NonNull
    public final LinearLayout personOrderLayout;

    @androidx.annotation.NonNull
    public final LinearLayout smartOrderLayout;

    /**
     * This is found under R.id.nsv.
     */
    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;

    /**
     * This is looked up under R.id.tvFwzxOrderHistory. It is a separate view from orderHistoryText
     * and personOrderHistoryText, which each have their own ID.
     */
    @androidx.annotation.NonNull
    public final TextView fwzxOrderHistoryText;

    @androidx.annotation.NonNull
    public final TextView gwFwzxOrderDoingText;

    @androidx.annotation.NonNull
    public final TextView gwFwzxOrderTitleText;

    @androidx.annotation.NonNull
    public final TextView gwOrderDoingText;

    @androidx.annotation.NonNull
    public final TextView gwOrderTitleText;

    @androidx.annotation.NonNull
    public final TextView orderHistoryText;

    @androidx.annotation.NonNull
    public final TextView personOrderDoingText;

    @androidx.annotation.NonNull
    public final TextView personOrderHistoryText;

    @androidx.annotation.NonNull
    public final TextView personOrderTitleText;

    @androidx.annotation.NonNull
    public final TextView smartOrderText;

    @androidx.annotation.NonNull
    public final TextView smartOrderTitleText;

    /**
     * Only bind calls this, after every lookup has returned non-null. It stores the references
     * without further checks, so the parameter order here must match the order in which bind
     * passes them.
     */
    private MyOrderBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull ZkmluiEmptyView emptyView, @androidx.annotation.NonNull ImageView titleImage,
            @androidx.annotation.NonNull LinearLayout gwFwzxOrderLayout,
            @androidx.annotation.NonNull LinearLayout gwOrderLayout,
            @androidx.annotation.NonNull LinearLayout personOrderLayout,
            @androidx.annotation.NonNull LinearLayout smartOrderLayout,
            @androidx.annotation.NonNull NestedScrollView scrollView,
            @androidx.annotation.NonNull TextView fwzxOrderHistoryText,
            @androidx.annotation.NonNull TextView gwFwzxOrderDoingText,
            @androidx.annotation.NonNull TextView gwFwzxOrderTitleText, @androidx.annotation.NonNull TextView gwOrderDoingText,
            @androidx.annotation.NonNull TextView gwOrderTitleText, @androidx.annotation.NonNull TextView orderHistoryText,
            @androidx.annotation.NonNull TextView personOrderDoingText,
            @androidx.annotation.NonNull TextView personOrderHistoryText,
            @androidx.annotation.NonNull TextView personOrderTitleText, @androidx.annotation.NonNull TextView smartOrderText,
            @androidx.annotation.NonNull TextView smartOrderTitleText) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.titleImage = titleImage;
        this.gwFwzxOrderLayout = gwFwzxOrderLayout;
        this.gwOrderLayout = gwOrderLayout;
        this.personOrderLayout = personOrderLayout;
        this.smartOrderLayout = smartOrderLayout;
        this.scrollView = scrollView;
        this.fwzxOrderHistoryText = fwzxOrderHistoryText;
        this.gwFwzxOrderDoingText = gwFwzxOrderDoingText;
        this.gwFwzxOrderTitleText = gwFwzxOrderTitleText;
        this.gwOrderDoingText = gwOrderDoingText;
        this.gwOrderTitleText = gwOrderTitleText;
        this.orderHistoryText = orderHistoryText;
        this.personOrderDoingText = personOrderDoingText;
        this.personOrderHistoryText = personOrderHistoryText;
        this.personOrderTitleText = personOrderTitleText;
        this.smartOrderText = smartOrderText;
        this.smartOrderTitleText = smartOrderTitleText;
    }

    /**
     * The view must come from this layout, or one with the same IDs, and its root must be a
     * LinearLayout. Otherwise the cast in the final return throws ClassCastException, which
     * happens only after all lookups succeed.
     */
    @androidx.annotation.NonNull
    public static MyOrderBinding bind(@androidx.annotation.NonNull View view) {
        // i always holds the ID of the lookup just attempted. When a lookup fails, control falls
        // out of the nested ifs with i still naming the missing view. For example, if emptyView
        // and ivTitle are found but llGwFwzxOrder is not, i equals R.id.llGwFwzxOrder when the
        // exception is built.
        int i = R.id.emptyView;
        // findViewById searches the given view and its descendants and returns null when nothing
        // matches. That null result is the only failure each nested if tests for.
        ZkmluiEmptyView emptyView = view.findViewById(i);
        if (emptyView != null) {
            i = R.id.ivTitle;
            ImageView titleImage = view.findViewById(i);
            if (titleImage != null) {
                i = R.id.llGwFwzxOrder;
                LinearLayout gwFwzxOrderLayout = view.findViewById(i);
                if (gwFwzxOrderLayout != null) {
                    i = R.id.llGwOrder;
                    LinearLayout gwOrderLayout = view.findViewById(i);
                    if (gwOrderLayout != null) {
                        i = R.id.llPersonOrder;
                        LinearLayout personOrderLayout = view.findViewById(i);
                        if (personOrderLayout != null) {
                            i = R.id.llSmartOrder;
                            LinearLayout smartOrderLayout = view.findViewById(i);
                            if (smartOrderLayout != null) {
                                i = R.id.nsv;
                                NestedScrollView scrollView = view.findViewById(i);
                                if (scrollView != null) {
                                    i = R.id.tvFwzxOrderHistory;
                                    TextView fwzxOrderHistoryText = view.findViewById(i);
                                    if (fwzxOrderHistoryText != null) {
                                        i = R.id.tvGwFwzxOrderDoing;
                                        TextView gwFwzxOrderDoingText = view.findViewById(i);
                                        if (gwFwzxOrderDoingText != null) {
                                            i = R.id.tvGwFwzxOrderTitle;
                                            TextView gwFwzxOrderTitleText = view.findViewById(i);
                                            if (gwFwzxOrderTitleText != null) {
                                                i = R.id.tvGwOrderDoing;
                                                TextView gwOrderDoingText = view.findViewById(i);
                                                if (gwOrderDoingText != null) {
                                                    i = R.id.tvGwOrderTitle;
                                                    TextView gwOrderTitleText = view.findViewById(i);
                                                    if (gwOrderTitleText != null) {
                                                        i = R.id.tvOrderHistory;
                                                        TextView orderHistoryText = view.findViewById(i);
                                                        if (orderHistoryText != null) {
                                                            i = R.id.tvPersonOrderDoing;
                                                            TextView personOrderDoingText = view.findViewById(i);
                                                            if (personOrderDoingText != null) {
                                                                i = R.id.tvPersonOrderHistory;
                                                                TextView personOrderHistoryText = view.findViewById(i);
                                                                if (personOrderHistoryText != null) {
                                                                    i = R.id.tvPersonOrderTitle;
                                                                    TextView personOrderTitleText = view.findViewById(i);
                                                                    if (personOrderTitleText != null) {
                                                                        i = R.id.tvSmartOrder;
                                                                        TextView smartOrderText = view.findViewById(i);
                                                                        if (smartOrderText != null) {
                                                                            i = R.id.tvSmartOrderTitle;
                                                                            TextView smartOrderTitleText = view.findViewById(i);
                                                                            if (smartOrderTitleText != null) {
                                                                                // This is reached only when all eighteen lookups
                                                                                // succeeded. The root is the passed view itself,
                                                                                // cast rather than looked up.
                                                                                return new MyOrderBinding(
                                                                                        (LinearLayout) view, emptyView,
                                                                                        titleImage, gwFwzxOrderLayout,
                                                                                        gwOrderLayout,
                                                                                        personOrderLayout,
                                                                                        smartOrderLayout, scrollView,
                                                                                        fwzxOrderHistoryText,
                                                                                        gwFwzxOrderDoingText,
                                                                                        gwFwzxOrderTitleText,
                                                                                        gwOrderDoingText,
                                                                                        gwOrderTitleText,
                                                                                        orderHistoryText,
                                                                                        personOrderDoingText,
                                                                                        personOrderHistoryText,
                                                                                        personOrderTitleText,
                                                                                        smartOrderText,
                                                                                        smartOrderTitleText);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its full resource name for the message. It
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = view.getResources().getResourceName(i);
        // Throwing here instead of returning null means callers never receive a partly bound
        // object. Only the first missing view is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static MyOrderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout attributes are not turned into layout parameters
        // for any container. The caller must add the returned root to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MyOrderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing
        // parent still lets the root's XML layout attributes become layout parameters suited to
        // that parent.
        View root = inflater.inflate(R.layout.zkmlmy_myorder_activity, parent, false);
        // Attaching happens here through addView instead, so the inflated root, not the parent, is
        // what gets bound. A null parent with attachToParent true reaches addView on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws after the root has already been
        // added to parent.
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        // This returns the same LinearLayout that bind received.
        return rootView;
    }
}
