/*
 * Formats a media length given in milliseconds as a clock string.
 */
package unnamed;

import java.util.Locale;

public class DurationFormatter {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on; 95000 gives "1:35".
     */
    public static String format(int millis) {
        // Negative input is clamped to 0 and gives "0:00"; 3725000 gives 3725 s, shown as
        // "1:02:05".
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
