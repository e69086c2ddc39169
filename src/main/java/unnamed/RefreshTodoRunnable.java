/*
 * Started on its own thread by UpdateTodoCallback after a successful update; it makes the portal
 * fragment reload that card, passing true and the holder's current layout position.
 */
package unnamed;

class RefreshTodoRunnable implements Runnable {
    final UpdateTodoCallback callback;

    RefreshTodoRunnable(UpdateTodoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateTodoCallback todoCallback = callback;
        todoCallback.portalFragment.loadComponent(todoCallback.model, true, todoCallback.holder.getLayoutPosition());
    }
}
