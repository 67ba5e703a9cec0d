package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutor extends ThreadPoolExecutor {

    // The pool sizes and keep-alive passed in are ignored; the pool is fixed at 0..1 threads with a 30 unit keep-alive.
    public SingleThreadExecutor(FirebaseAnalytics analytics, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                TimeUnit unit, BlockingQueue queue) {
        // Core size 0 lets the lone worker thread end after sitting idle for 30 of the given unit.
        super(0, 1, 30L, unit, queue);
    }

}
