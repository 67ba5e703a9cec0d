// Stand-in for firebase-messaging's WakeLockHolder (not in the build), called by the library copy EnhancedIntentService: plain,
// it holds no wake lock.
package unnamed;

import android.content.Intent;

public final class WakefulIntentHelper {
    public static void completeWakefulIntent(Intent intent) {
    }
}
