/*
 * Checks that the password gate plays a video wallpaper. A 64-byte file named 10007 is written to
 * the id-file folder and saved as slot 1's path, slot 1 is chosen as the wallpaper, and then the
 * app is launched and the started SetupPasswordActivity is followed. The test asserts that the
 * preview is visible and that the VideoView has the file's path and is playing. Calling its
 * prepared listener by hand must then leave the player looping and muted on both channels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class WallpaperVideoPlayerTest {

    @Test
    public void gatePlaysTheSlotsVideoLoopedAndMuted() throws Exception {
        AppStart.returningUser("1234");
        // A downloaded video theme (id above 10000) in slot 1, in use.
        File video = new File(StorageUtils.getIdFileDir(AppStart.app()), "10007");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Robolectric never decodes the bytes; the test only compares the path the VideoView
            // was given.
            out.write(new byte[64]);
        }
        Prefs.getInstance(AppStart.app()).setSlotItemPath(1, video.getAbsolutePath());
        Prefs.getInstance(AppStart.app()).setWallpaperAtPosition(1);

        AppStart.launch();
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();
        VideoView view = gate.videoWallpaper.videoView;
        assertEquals(View.VISIBLE, gate.videoPreview.getVisibility());
        assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());

        MediaPlayer player = new MediaPlayer();
        // The shadow VideoView never prepares a player itself, so the listener is fed a fresh
        // MediaPlayer. Robolectric's shadow then reports the looping flag and volumes the listener
        // set.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
    }
}
