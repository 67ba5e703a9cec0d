package unnamed;

/**
 * Logging entry used by billing and HTTP helpers; it writes through AppLog.
 */
public class Logger2 {

    private static final Logger2 instance = new Logger2();

    public static Logger2 getInstance() {
        return instance;
    }

    public static void logInfo(String message) {
        AppLog.logInfo(message);
    }

    public void debug(String message) {
        AppLog.logDebug(message);
    }
}
