/*
 * Checks the crack cover. A picture picked through the media picker breaks only when the
 * accelerometer reports a strong shake. Applying the cover stores it as active along with a copy
 * of the picture sized to the screen. shake and addAccelerometer are public helpers. shake feeds
 * readings through the shadow SensorManager with timestamps from a shared clock that only grows,
 * so successive calls never go back in time.
 */
package securitylock.fingerlock.features.fklockscreen.crackscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.features.mediapicker.MediaFolderActivity;
import securitylock.fingerlock.features.mediapicker.SelectMediaActivityTest;
import securitylock.fingerlock.pref.Prefs;
import unnamed.ImageUtils;
import unnamed.StorageUtils;

@RunWith(AppTestRunner.class)
public class CrackScreenActivityTest {

    /**
     * Nanosecond timestamp of the last fed reading; each reading adds 50 ms to it.
     */
    private static long clock;

    /** Half a second of accelerometer readings of the given strength, 50 ms apart. */
    public static void shake(float strength) {
        SensorManager sensors = (SensorManager) AppStart.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Ten readings at 50_000_000 ns each span 500 ms.
        for (int i = 0; i < 10; i++) {
            // The strength goes on the x axis and 9.8 on z; with strength 0 only that steady z
            // value remains.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{strength, 0, 9.8f})
                    .setTimestamp(clock += 50_000_000L).build());
        }
        ShadowLooper.idleMainLooper();
    }

    public static void addAccelerometer() {
        SensorManager sensors = (SensorManager) AppStart.app().getSystemService(Context.SENSOR_SERVICE);
        // Adds the sensor before the cover opens, so shake and the cover both find a default
        // accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void pickedPictureCracksOnAShakeNotOnAStillPhoneAndIsSavedAsTheCover() throws Exception {
        // One photo in the media store gives row 0 in both the album list and the picture list.
        SelectMediaActivityTest.installMediaStore();
        SelectMediaActivityTest.putPhoto("beach.jpg");
        addAccelerometer();
        Activity manager = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_fk_lock);
        // Position 2 first opens the album list, not the cover itself.
        Activity albums = FkLockScreenManagerActivityTest.openCover(manager, 2);
        assertTrue(albums instanceof MediaFolderActivity);
        Activity picker = SelectMediaActivityTest.openRow(albums, R.id.rv_media_folder, 0);
        Activity cover = SelectMediaActivityTest.openRow(picker, R.id.rv_data_media, 0);
        assertTrue(cover instanceof CrackScreenActivity);
        View picture = cover.findViewById(R.id.view_back_ground);
        View apply = cover.findViewById(R.id.view_apply_fk_screen);
        assertNotNull(picture.getBackground());
        // A phone held still does not crack the picture.
        shake(0);
        assertEquals(View.VISIBLE, picture.getVisibility());
        shake(20);
        // Shortly after a strong shake the apply control is hidden and the picture turns
        // invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, apply.getVisibility());
        assertEquals(View.INVISIBLE, picture.getVisibility());
        // Two seconds let the crack run its course before leaving the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back to the picker and the same picture again, applied this time.
        cover.onBackPressed();
        cover = SelectMediaActivityTest.openRow(picker, R.id.rv_data_media, 0);
        cover.findViewById(R.id.tv_apply_fk).performClick();
        assertEquals("Crach_Screen_Fk", Prefs.getInstance(cover).getFkScreenActive());
        // The saved picture is read back under the same name that was stored as active.
        Bitmap saved = StorageUtils.loadBitmap(cover, "Crach_Screen_Fk");
        // The picked picture, scaled and cropped to the screen.
        assertEquals(ImageUtils.getSortedScreenSize(cover), new Point(saved.getWidth(), saved.getHeight()));
        // The manager must now mark row 2 as the active cover.
        Activity back = FkLockScreenManagerActivityTest.follow(manager);
        assertEquals(View.VISIBLE, FkLockScreenManagerActivityTest.row(back, 2).findViewById(R.id.iv_active).getVisibility());
    }
}
