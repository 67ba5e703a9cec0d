/*
 * Wraps one activity so that, when a lifecycle callback is passed to zza, that callback is told
 * the activity has paused.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzasu;

public final class ActivityPauseEvent implements zzasu {
    public final Activity activity;

    public ActivityPauseEvent(ActivityLifecycleDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void zza(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activityLifecycleCallbacks.onActivityPaused(this.activity);
    }
}
