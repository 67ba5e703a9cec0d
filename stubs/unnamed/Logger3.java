// Stand-in for the AppLovin SDK's logger (AppLovin is not served), called by the library copy AdQueue.
package unnamed;

import android.util.Log;

public final class Logger3 {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
