/*
 * Tests how LockService resends intruder photos that were not mailed earlier. The set-up starts a
 * local MailServer, records a confirmed address and writes a small photo file. It inserts the
 * photo's row through IntruderUriProvider and lists its path as unsent. It then takes the app to
 * its main screen and builds the LockService the app started, with its monitor stopped. Each test
 * sends a connectivity broadcast, then watches the reports the server received and the unsent list
 * in Prefs.
 */
package securitylock.fingerlock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.pref.Prefs;
import server.MailServer;
import unnamed.IntruderUriProvider;

@RunWith(AppTestRunner.class)
public class LockServiceIntruderReportTest {

    private MailServer server;
    private LockService service;
    private File photo;

    @Before
    public void caughtWhileOffline() throws IOException {
        server = MailServer.start(0);
        // What a confirmed address and a catch with mail reports on leave behind.
        Prefs prefs = Prefs.getInstance(AppStart.app());
        prefs.setUserMailConfirmation("bob@example.com");
        photo = new File(AppStart.app().getFilesDir(), "1709280000000.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ContentValues values = new ContentValues();
        values.put("package_name", AppStart.app().getPackageName());
        values.put("path", photo.getAbsolutePath());
        values.put("time", "1709280000000");
        AppStart.app().getContentResolver().insert(IntruderUriProvider.getContentUri(AppStart.app()), values);
        prefs.setListIntrusderUnsent(new HashSet<>(Collections.singletonList(photo.getAbsolutePath())));

        AppStart.toMain("1234");
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        // Skips the other services the app started until it reaches the LockService start, whose
        // intent is used to build the service.
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        service = Robolectric.buildService(LockService.class, started).create().get();
        // Stops the monitor so the tests drive the service only through broadcasts.
        service.stopMonitor();
    }

    @After
    public void stopServer() {
        server.stop();
        // Removes the applock.server property so it does not carry over into later tests.
        System.clearProperty("applock.server");
    }

    /**
     * Polls the condition up to 100 times, each time moving the main looper on by 100 ms and
     * sleeping 20 ms so background work can finish. It then asserts the condition, so a timeout
     * fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void networkBackSendsEachUnsentPhotoOnce() {
        AppStart.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first connectivity broadcast sends the one listed photo, which also empties the
        // unsent list.
        waitFor(() -> server.reports.size() == 1);
        assertTrue(Prefs.getInstance(service).getListIntrusderUnsent().isEmpty());
        // With the list empty, a second broadcast must send nothing more; two seconds of looper
        // time give any extra send the chance to appear.
        AppStart.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, server.reports.size());
    }

    @Test
    public void failedSendKeepsThePhotoForNextTime() {
        // With the server down, the send has to fail.
        server.stop();
        AppStart.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Taken off the list while it is being sent, back on it once the send fails.
        assertTrue(Prefs.getInstance(service).getListIntrusderUnsent().isEmpty());
        waitFor(() -> !Prefs.getInstance(service).getListIntrusderUnsent().isEmpty());
        // The photo's path is restored exactly, ready for the next connectivity change.
        assertEquals(Collections.singleton(photo.getAbsolutePath()), Prefs.getInstance(service).getListIntrusderUnsent());
    }
}
