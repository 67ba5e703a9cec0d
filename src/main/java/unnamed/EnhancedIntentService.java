/*
 * Runs each started intent's work on a background executor and stops the service once all started
 * work has finished. onStartCommand counts a pending start under lock and records the latest
 * startId; rewriteIntent then picks the intent to process, and handleIntentAsync runs
 * onHandleIntent and returns a Task. When that Task completes, or at once if there is nothing to
 * run, stopIfDone decrements the count and calls stopSelfResult with the latest startId once the
 * count reaches zero. Bound clients reach the same handleIntentAsync path through a ServiceBinder
 * created on the first bind.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;

@SuppressLint({"UnwrappedWakefulBroadcastReceiver"})
public abstract class EnhancedIntentService extends Service {

    public final ExecutorService executor = ExecutorFactory.createExecutor();
    public final Object lock = new Object();
    // Counts starts not yet finished; it is read and written only while holding lock.
    public int pendingCount = 0;
    public int lastStartId;
    public Binder binder;

    public final Task<Void> handleIntentAsync(Intent intent) {
        if (shouldSkip(intent)) {
            return Tasks.forResult(null);
        } else {
            TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();
            executor.execute(() -> {
                try {
                    onHandleIntent(intent);
                } finally {
                    // Completing the Task in finally means it finishes even if onHandleIntent
                    // throws, so the pending count still drops.
                    completionSource.setResult((null));
                }
            });
            return completionSource.getTask();
        }
    }

    public boolean shouldSkip(Intent intent) {
        return false;
    }

    public abstract void onHandleIntent(Intent intent);

    public abstract Intent rewriteIntent(Intent intent);

    public final void stopIfDone(Intent intent) {
        if (intent != null) {
            WakefulIntentHelper.completeWakefulIntent(intent);
        }

        synchronized (lock) {
            --pendingCount;
            // stopSelfResult with the most recent startId stops the service only if no newer start
            // has arrived in the meantime.
            if (pendingCount == 0) {
                tryStopSelf(lastStartId);
            }

        }
    }

    public boolean tryStopSelf(int startId) {
        return stopSelfResult(startId);
    }


   @Override
    public final synchronized IBinder onBind(Intent intent) {
        if (Log.isLoggable("EnhancedIntentService", Log.DEBUG)) {
            Log.d("EnhancedIntentService", "Service received bind request");
        }
        if (binder == null) {
            binder = new ServiceBinder(new ServiceBinder.IntentHandler() {
                @Override
                @KeepForSdk
                public Task<Void> handle(Intent intent) {
                    return handleIntent(EnhancedIntentService.this, intent);
                }
            });
        }

        return binder;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (lock) {
            this.lastStartId = startId;
            ++this.pendingCount;
        }

        Intent rewritten = rewriteIntent(intent);
        if (rewritten == null) {
            stopIfDone(intent);
            // 2 is START_NOT_STICKY: no work is left running for this start, so the service need
            // not be restarted for it.
            return 2;
        } else {
            Task<Void> task = handleIntentAsync(rewritten);
            if (task.isComplete()) {
                stopIfDone(intent);
                return 2;
            } else {
                // Runnable::run invokes the listener on the thread that completes the Task. 3 is
                // START_REDELIVER_INTENT, so the intent can be redelivered if the process dies
                // before the work finishes.
                task.addOnCompleteListener(Runnable::run, task2 -> stopIfDone(intent));
                return 3;
            }
        }
    }

    public static Task handleIntent(EnhancedIntentService service, Intent intent) {
        return service.handleIntentAsync(intent);
    }
}
