// Stand-in for firebase-messaging's executor factory (not in the build), called by the library copy EnhancedIntentService.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorFactory {
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
