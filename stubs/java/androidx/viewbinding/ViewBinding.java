/*
 * Stand-in for AndroidX ViewBinding's ViewBinding (androidx.databinding:viewbinding, not served):
 * the interface every generated layout binding implements; getRoot() is the layout's root view.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
