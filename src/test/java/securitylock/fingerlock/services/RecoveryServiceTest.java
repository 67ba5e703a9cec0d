/*
 * Tests crash recovery. A known system crash, fed straight to the default uncaught-exception
 * handler, must start RecoveryService. Creating that service from the recorded intent must post
 * foreground notification 11, start LockService with the "RecoveryService" extra set, and stop
 * itself.
 */
package securitylock.fingerlock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class RecoveryServiceTest {

    @Test
    public void knownSystemCrashRestartsTheLockServiceThroughRecovery() {
        AppStart.returningUser("1234");
        // Drains every service start queued by the app's own launch, so the next read returns only
        // what the crash handler starts.
        while (shadowOf(AppStart.app()).getNextStartedService() != null) {
            // The starts of the app's own start.
        }
        // The handler is called directly rather than by throwing, so the test thread keeps running
        // and can check what the handler did.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("Canvas: trying to draw too large(120000000bytes) bitmap."));
        Intent recovery = shadowOf(AppStart.app()).getNextStartedService();
        assertEquals(RecoveryService.class.getName(), recovery.getComponent().getClassName());

        // Only create() is run, so the foreground notification, the LockService start and the
        // self-stop must all happen during creation.
        ServiceController<RecoveryService> controller = Robolectric.buildService(RecoveryService.class, recovery).create();
        assertEquals(11, shadowOf(controller.get()).getLastForegroundNotificationId());
        Intent lock = shadowOf(AppStart.app()).getNextStartedService();
        assertEquals(LockService.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("RecoveryService", false));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
