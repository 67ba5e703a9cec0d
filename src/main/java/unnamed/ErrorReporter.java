package unnamed;

import android.util.Log;

/**
 * Reports errors that are caught and not rethrown; they go to the log.
 */
public class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable throwable) {
        Log.e("ErrorReporter", "caught error", throwable);
    }
}
