/*
 * Logging helper that writes to standard output with the prefix "APPLOCK-LOG", and only while
 * AnalyticsLogger reports logging as enabled. The message-based methods go through formatMessage,
 * which puts the caller's file, line and method, read from the current thread's stack, in front of
 * the text.
 */
package unnamed;

public class AppLog {
    public static void logDebug(String message) {
        // Each log method checks the flag first, so no stack walk or string building happens while
        // logging is off.
        if (!AnalyticsLogger.isLoggingEnabled()) {
            return;
        }
        System.out.println("APPLOCK-LOG" + formatMessage(message));
    }

    public static void logInfo(String message) {
        if (!AnalyticsLogger.isLoggingEnabled()) {
            return;
        }
        System.out.println("APPLOCK-LOG" + formatMessage(message));
    }

    public static String getCallerInfo() {
        String info = "";
        try {
            // The fixed depth 5 only points at a useful frame when the chain is a log method, then
            // formatMessage, then this method. Called from anywhere else it reports some other
            // frame. A shorter stack throws, the catch swallows it, and info stays "".
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String fileName = caller.getFileName();
            int lineNumber = caller.getLineNumber();
            String methodName = caller.getMethodName();
            info = "(" + (fileName == null ? "" : fileName) + ":" + lineNumber + ")[" + methodName + "]";
        } catch (Exception e) {
            // Caller info is optional; fall back to an empty string
        }
        return info;
    }

    public static void logCaller() {
        if (!AnalyticsLogger.isLoggingEnabled()) {
            return;
        }
        System.out.println("APPLOCK-LOG" + formatMessage(""));
    }

    public static void logMessage(String message) {
        if (!AnalyticsLogger.isLoggingEnabled()) {
            return;
        }
        System.out.println("APPLOCK-LOG" + formatMessage(message));
    }

    /**
     * Prints nothing when logging is off or t is null. Otherwise it prints the message line, which
     * may read "null", and then the full stack trace.
     */
    public static void logThrowable(Throwable t) {
        if (!AnalyticsLogger.isLoggingEnabled()) {
            return;
        }
        if (t == null) {
            return;
        }
        try {
            System.out.println("APPLOCK-LOG" + t.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        t.printStackTrace();
    }


    public static String formatMessage(String message) {
        return getCallerInfo() + " = " + message;
    }
}
