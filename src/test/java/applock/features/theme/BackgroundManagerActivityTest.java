/*
 * Follows a picture from the device gallery into the second wallpaper slot. The slot picker's
 * first entry starts CustomWallpaperActivity, which asks for content with ACTION_GET_CONTENT. The
 * test answers with a PNG it wrote itself, waits for the preview, applies it, and hands the custom
 * screen's result back to the picker. The picker must store the saved path in slot 2, leave slot 1
 * as it was, select position 2, broadcast intent_switch_theme and finish with RESULT_OK.
 */
package applock.features.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.lockscreen.fingerprint.CustomWallpaperActivity;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class BackgroundManagerActivityTest {

    @Test
    public void galleryPictureIsPreviewedSavedAndPutInTheSecondSlot() throws Exception {
        AppStart.returningUser("1234");
        // Read permission is granted so the picked file can be opened.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // Slot 1 is already filled, so the new picture must go to slot 2 and slot 1 must keep
        // "/slot/one".
        prefs.setSlotItemPath(1, "/slot/one");
        File picture = new File(AppStart.app().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x60 ARGB bitmap compressed to PNG at quality 100 gives a real image file that
            // can be decoded.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The slot picker (premium users reach it from the theme screen); its first entry is the gallery.
        BackgroundManagerActivity picker = (BackgroundManagerActivity) AppStart.open(new Intent(AppStart.app(), BackgroundManagerActivity.class));
        picker.rvBackgroundItem.getChildAt(0).performClick();
        // The intent started by the click is opened by hand, because the started activity is not
        // run on its own.
        Intent pick = AppStart.nextStarted();
        CustomWallpaperActivity custom = (CustomWallpaperActivity) AppStart.open(pick);
        Intent gallery = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result is delivered as if the user had picked the file through a file Uri.
        shadowOf(custom).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The preview appears later, so the loop idles the looper and sleeps 10 ms up to 300
        // times, about three seconds, until a drawable is set.
        for (int i = 0; i < 300 && custom.imageView.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The picked picture is previewed before it is applied.
        assertNotNull(custom.imageView.getDrawable());
        custom.findViewById(R.id.tv_apply).performClick();
        // Apply saves the picture and finishes the screen; the loop waits for that with the same
        // three-second bound.
        for (int i = 0; i < 300 && !custom.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Intent saved = shadowOf(custom).getResultIntent();
        String path = saved.getStringExtra("extra_path_item_gallery");
        // The saved copy at the returned path must be a non-empty file.
        assertTrue(new File(path).length() > 0);

        // The custom screen's own result code and intent are passed on to the picker, as the
        // system would pass them.
        shadowOf(picker).receiveResult(pick, shadowOf(custom).getResultCode(), saved);
        assertEquals("/slot/one", prefs.getSelectItemPath(1));
        assertEquals(path, prefs.getSelectItemPath(2));
        assertEquals(2, prefs.getWallpaperAtPosition());
        assertTrue(shadowOf(AppStart.app()).getBroadcastIntents().stream().anyMatch(i -> "intent_switch_theme".equals(i.getAction())));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
