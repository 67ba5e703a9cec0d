/*
 * Declares a task that can be cancelled and queried, plus a listener told of success, failure or
 * cancellation.
 */
package unnamed;

public interface CancelableTask {
    boolean isCancelled();
    void cancel();

    interface TaskListener {
        void onSuccess(CacheKey key, Object data, DataFetcher<?> fetcher, DataSource2 dataSource, CacheKey attemptedKey);
        void onFailure(CacheKey key, Exception e, DataFetcher<?> fetcher, DataSource2 dataSource);
        void onCancel();
    }
}
