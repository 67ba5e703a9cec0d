// Stand-in for Play Core's internal logger (Play Core is not served), which the library copy AppVersionCache writes to.
package unnamed;

import android.util.Log;

public final class StateListener {
    private final String tag;

    public StateListener(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.i("PlayCore", tag + ": " + message);
    }
}
