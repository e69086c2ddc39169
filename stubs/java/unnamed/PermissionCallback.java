package unnamed;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not
 * served), under the name the callers give it. onGranted gets the granted permissions and whether
 * that is all of them (by default passed on to onResult); onDenied gets the denied ones.
 */
public interface PermissionCallback {
    default void onGranted(List<String> permissions, boolean allGranted) {
        onResult(permissions, allGranted);
    }

    default void onDenied(List<String> permissions, boolean never) {
    }

    default void onResult(List<String> permissions, boolean allGranted) {
    }
}
