/*
 * Reports the foreground app and activity by re-reading recent usage events on every getter call;
 * both getters share one synchronized update, so the two fields always come from the same event.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * The app and activity in front, from the usage events (needs usage access). The last
 * move-to-foreground event wins; with no new event the previous answer stays.
 */
public class ActivityMonitor {
    /**
     * While no package is known, the query reaches back 3,600,000 ms (one hour) so that an app
     * opened before monitoring began can still be found; after that, only the last 60,000 ms are
     * read.
     */
    private static final long FIRST_LOOK_BACK = 60 * 60 * 1000L;
    private static final long LOOK_BACK = 60 * 1000L;

    private final UsageStatsManager usageStatsManager;
    private String packageName;
    private String activityName;

    public ActivityMonitor(Context context) {
        usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    public String getCurrentPackageName() {
        update();
        return packageName;
    }

    public String getCurrentActivityName() {
        update();
        return activityName;
    }

    private synchronized void update() {
        // Without the usage service both fields stay null, so the getters return null.
        if (usageStatsManager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - (packageName == null ? FIRST_LOOK_BACK : LOOK_BACK), now + 1);
        if (events == null) {
            return;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
                activityName = event.getClassName();
            }
        }
    }
}
