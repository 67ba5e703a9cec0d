/*
 * Holds an activity and, when zza receives a set of lifecycle callbacks, reports that activity to
 * them as started.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzasu;

/**
 * 通知给定的生命周期回调某个活动已启动。
 */
public final class ActivityStartedRunner implements zzasu {
    public final Activity activity;
    public ActivityStartedRunner(ActivityLifecycleTracker app, Activity activity){
        this.activity = activity;
    }
    @Override
    public final void zza(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityStarted(this.activity);
    }
}
