/*
 * Runnable that, when run, passes the stored response's result to the stored callback's
 * handleResult, so the hand-off can be posted to another thread or executor.
 */
package unnamed;

public final class ActionRunner implements Runnable {
    public final NetworkCallback handler;
    public final NetworkResponse response;

    public ActionRunner(NetworkCallback networkCallback, NetworkResponse networkResponse) {
        this.handler = networkCallback;
        this.response = networkResponse;
    }

    @Override
    public final void run() {
        handler.handleResult(response.result);
    }
}
