/*
 * Routes onPermissionDenied to the abstract onPermissionNeeded, so subclasses supply the
 * permission request plus the two other callbacks.
 */
package unnamed;

/**
 * 交给定位组件的回调：缺少权限时由 onPermissionNeeded 申请
 */
public abstract class LocationStateListener implements LocationCallback2 {

    public abstract void onPermissionNeeded(String[] permissions);

    @Override
    public void onPermissionDenied(String[] permissions) {
        onPermissionNeeded(permissions);
    }
}
