/*
 * Checks that a boot-completed broadcast, sent for a returning user with PIN 1234, makes the app
 * start LockService.
 */
package securitylock.fingerlock.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootStartsTheLockServiceAgain() {
        AppStart.returningUser("1234");
        // Empties the started-service queue, so the assertion below only sees a start caused by
        // the boot broadcast.
        while (shadowOf(AppStart.app()).getNextStartedService() != null) {
            // The starts of the app's own start are not the boot's.
        }
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the main looper so the receiver handles the broadcast before the queue is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LockService.class.getName(), shadowOf(AppStart.app()).getNextStartedService().getComponent().getClassName());
    }
}
