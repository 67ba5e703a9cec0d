/*
 * Tracks the app as a whole through a single LifecycleRegistry by counting started and resumed
 * activities across the process. The first start and first resume dispatch ON_START and ON_RESUME.
 * When the resumed count falls to zero, ON_PAUSE and then ON_STOP are posted 700 ms later, so an
 * activity resuming within that window produces neither. install must run before any activity
 * callback, because it creates the handler that the pause path uses.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public class AppLifecycleTracker implements LifecycleOwner2 {
    public static final AppLifecycleTracker instance = new AppLifecycleTracker();
    public Handler handler;
    public int startedCount = 0;
    public int resumedCount = 0;
    /**
     * True initially and after ON_PAUSE is dispatched. While it is false, a first resume cancels
     * the pending pause instead of dispatching ON_RESUME again.
     */
    public boolean resumeDispatchPending = true;
    /**
     * True initially and after ON_STOP is dispatched; only then can the next first start dispatch
     * ON_START.
     */
    public boolean stopDispatchPending = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public static void install(Context context) {
        instance.register(context);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.registry;
    }

    public void register(Context context) {
        // new Handler() binds to the calling thread's Looper, so register must be called on a
        // thread that has one.
        this.handler = new Handler();
        this.registry.handleLifecycleEvent(Lifecycle.LifecycleEvent.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Listener() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle bundle) {
                // onActivityPreCreated is delivered only on API 29 and above. There each activity
                // gets its own callbacks, whose post-started and post-resumed hooks feed the
                // counters.
                activity.registerActivityLifecycleCallbacks(new Listener() {
                    @Override
                    public void onActivityPostStarted(Activity activity) {
                        AppLifecycleTracker.this.activityStarted();
                    }

                    @Override
                    public void onActivityPostResumed(Activity activity) {
                        AppLifecycleTracker.this.activityResumed();
                    }
                });
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Below API 29 the pre-created hook never fires, so start and resume come from
                // fragment callbacks instead. Stops and pauses come from the outer callbacks on
                // every API level.
                if (Build.VERSION.SDK_INT < 29) {
                    FragmentLifecycleManager.forActivity(activity).registerCallbacks(AppLifecycleTracker.this.fragmentCallbacks);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppLifecycleTracker.this.activityStopped();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLifecycleTracker.this.activityPaused();
            }
        });
    }

    public FragmentLifecycleManager.FragmentCallbacks fragmentCallbacks = new FragmentLifecycleManager.FragmentCallbacks() {
        @Override
        public void onStart() {
            AppLifecycleTracker.this.activityStarted();
        }

        @Override
        public void onResume() {
            AppLifecycleTracker.this.activityResumed();
        }

        // Pauses are counted only through onActivityPaused, so this hook does nothing.
        @Override
        public void onPause() {
        }
    };

    public void activityStarted() {
        this.startedCount++;
        // Only the step from zero to one started activity dispatches ON_START, and only if ON_STOP
        // has been dispatched since the last start.
        if (this.startedCount == 1 && this.stopDispatchPending) {
            this.registry.handleLifecycleEvent(Lifecycle.LifecycleEvent.ON_START);
            this.stopDispatchPending = false;
        }
    }

    public void activityResumed() {
        this.resumedCount++;
        // On a first resume, ON_RESUME is dispatched if the delayed pause already ran; if that
        // pause is still pending, it is cancelled and observers see no pause. Example: a pause at
        // 0 ms posts the runnable for 700 ms, and a resume at 300 ms removes it.
        if (this.resumedCount == 1) {
            if (this.resumeDispatchPending) {
                this.registry.handleLifecycleEvent(Lifecycle.LifecycleEvent.ON_RESUME);
                this.resumeDispatchPending = false;
                return;
            }
            this.handler.removeCallbacks(this.delayedPauseRunnable);
        }
    }

    public void activityPaused() {
        this.resumedCount--;
        if (this.resumedCount == 0) {
            // Defers ON_PAUSE by 700 ms; the runnable rechecks the count, so a resume before then
            // keeps the lifecycle resumed.
            this.handler.postDelayed(this.delayedPauseRunnable, 700L);
        }
    }

    public void activityStopped() {
        this.startedCount--;
        dispatchStopIfNeeded();
    }

    public void dispatchPauseIfNeeded() {
        if (this.resumedCount == 0) {
            this.resumeDispatchPending = true;
            this.registry.handleLifecycleEvent(Lifecycle.LifecycleEvent.ON_PAUSE);
        }
    }

    public void dispatchStopIfNeeded() {
        // ON_STOP requires ON_PAUSE to have been dispatched first. A stop that arrives while the
        // pause is pending does nothing here; the runnable dispatches ON_STOP after ON_PAUSE.
        if (this.startedCount == 0 && this.resumeDispatchPending) {
            this.registry.handleLifecycleEvent(Lifecycle.LifecycleEvent.ON_STOP);
            this.stopDispatchPending = true;
        }
    }

    public Runnable delayedPauseRunnable = new Runnable() {
        @Override
        public void run() {
            // Pause is dispatched before stop so the registry receives events in lifecycle order.
            AppLifecycleTracker.this.dispatchPauseIfNeeded();
            AppLifecycleTracker.this.dispatchStopIfNeeded();
        }
    };
}
