/*
 * Tests intruder photos. A front and a back camera are set up, camera permission is granted and
 * detection is turned on for a returning user. Wrong PINs are then typed at the app's own PIN gate
 * or at the lock window over a locked app. The tests check, through the intruder content provider,
 * when a photo row is written and which package it names. They also check that a correct PIN
 * afterwards opens IntruderAlertActivity. Other cases check a raised wrong-PIN count and denied
 * camera permission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.intruder.IntruderAlertActivity;
import securitylock.fingerlock.features.intruder.IntruderListActivity;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class IntruderCameraViewTest {

    @Before
    public void frontCameraAndDetectionOn() {
        // Camera 0 faces back and camera 1 faces front, so an opened id of 1 shows the front
        // camera was chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        AppStart.returningUser("1234");
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
    }

    /**
     * Launches the app and returns the activity it opens, which for a returning user is the PIN
     * gate.
     */
    private Activity gate() {
        AppStart.launch();
        return AppStart.follow();
    }

    /** The first activity of that class the app started, or null. */
    private static Intent started(Class<?> type) {
        Intent next = AppStart.nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = AppStart.nextStarted();
        }
        return next;
    }

    /**
     * Rows come newest first by _id. Column 0 is the package, 1 is the photo path and 2 is the
     * time.
     */
    private Cursor rows() {
        return AppStart.app().getContentResolver().query(IntruderUriProvider.getContentUri(AppStart.app()),
                new String[]{"package_name", "path", "time"}, null, null, "_id DESC");
    }

    @Test
    public void thirdWrongPinAtGateTakesFrontPhotoAndAlertShowsItAfterUnlock() {
        Activity gate = gate();
        AppStart.typePin(gate, "1111");
        AppStart.typePin(gate, "2222");
        // Two wrong PINs are not yet enough, so no row exists.
        try (Cursor none = rows()) {
            assertEquals(0, none.getCount());
        }
        // The third wrong PIN reaches the count and opens camera 1 for the photo.
        AppStart.typePin(gate, "3333");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        try (Cursor cursor = rows()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Caught at the app's own gate, so the row names the app's own package.
            assertEquals(AppStart.app().getPackageName(), cursor.getString(0));
            assertTrue(new File(cursor.getString(1)).exists());
        }
        // An unpaid user's photo is not marked for the mail report.
        assertTrue(Prefs.getInstance(gate).getListIntrusderUnsent().isEmpty());

        AppStart.typePin(gate, "1234");
        // The alert appears only after the correct PIN, and it stays open.
        Activity shown = AppStart.open(started(IntruderAlertActivity.class));
        assertFalse(shown.isFinishing());
        assertFalse(((TextView) shown.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        // The more-info button leads to the intruder list.
        shown.findViewById(R.id.ll_more_info).performClick();
        assertEquals(IntruderListActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPinsAtLockWindowCatchTheLockedAppAndUnlockShowsAlert() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(AppStart.app().getPackageManager()).installPackage(whatsapp);
        // com.whatsapp is installed and locked, so the lock window can be shown over it.
        Prefs.getInstance(AppStart.app()).setLockedApps(new HashSet<>(Collections.singletonList("com.whatsapp")));
        // The PIN theme the wizard chose, as the next start loads it.
        ThemeManager.instance().initTheme(AppStart.app());
        gate();
        // The launch starts LockService, and its intent is used to build the service under test.
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        LockService service = Robolectric.buildService(LockService.class, started).create().get();
        service.stopMonitor();
        // The accessibility service reports the locked app in front.
        service.onStartCommand(new Intent("accessibility_window_action").putExtra("accessibility_packageName", "com.whatsapp"), 0, 1);
        ShadowLooper.idleMainLooper();
        // PINs are typed into the lock window's root view, not into an activity.
        View window = service.lockWindow.rootLayout;
        for (int i = 0; i < 3; i++) {
            AppStart.typePin(window, "1111");
        }
        try (Cursor cursor = rows()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The photo row names the locked app, not this app.
            assertEquals("com.whatsapp", cursor.getString(0));
        }
        AppStart.typePin(window, "1234");
        assertNotNull(started(IntruderAlertActivity.class));
    }

    @Test
    public void fewerWrongPinsThanTheCountTakeNoPhotoAndUnlockShowsNoAlert() {
        // The count is raised to 4, so three wrong PINs fall short: no photo is taken and the
        // unlock shows no alert.
        Prefs.getInstance(AppStart.app()).setPreIntruderCount(4);
        Activity gate = gate();
        AppStart.typePin(gate, "1111");
        AppStart.typePin(gate, "2222");
        AppStart.typePin(gate, "3333");
        AppStart.typePin(gate, "1234");
        try (Cursor cursor = rows()) {
            assertEquals(0, cursor.getCount());
        }
        assertNull(started(IntruderAlertActivity.class));
    }

    @Test
    public void withoutCameraPermissionNothingIsTaken() {
        // With the permission denied, three wrong PINs still write no row.
        shadowOf(AppStart.app()).denyPermissions(Manifest.permission.CAMERA);
        Activity gate = gate();
        for (int i = 0; i < 3; i++) {
            AppStart.typePin(gate, "1111");
        }
        try (Cursor cursor = rows()) {
            assertEquals(0, cursor.getCount());
        }
    }
}
