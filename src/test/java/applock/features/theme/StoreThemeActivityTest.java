/*
 * Uses the two-theme store from ThemeActivityTest, started before each test and stopped after it.
 * The first test goes from the main screen to the theme screen, the full store grid and the
 * preview of the second theme. It checks that the preview keeps its page through recreation, and
 * that a download press by an unpaid user opens PremiumActivity and starts no DownloadService. The
 * second test checks that a stored download position beyond the list does not move the preview
 * away from the tapped theme.
 */
package applock.features.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import applock.features.iap.ui.PremiumActivity;
import applock.features.theme.download.DownloadService;
import server.MailServer;
import unnamed.AppPrefs;

@RunWith(AppTestRunner.class)
public class StoreThemeActivityTest {
    private MailServer server;

    @Before
    public void twoThemesOnTheStore() throws Exception {
        server = ThemeActivityTest.twoThemeStore();
    }

    @After
    public void stopServer() {
        server.stop();
        // The property is cleared after each test so it cannot carry over to a later one.
        System.clearProperty("applock.server");
    }

    @Test
    public void storeListsTheServerThemesAndAnUnpaidDownloadOpensPremium() {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.iv_main_theme).performClick();
        ThemeActivity themes = (ThemeActivity) AppStart.follow();
        // The store list arrives after the screen opens, so waitFor polls until both themes are in
        // the adapter.
        waitFor(() -> themes.themeAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, themes.rvStoreTheme.getVisibility());

        themes.findViewById(R.id.tv_view_all_store_theme).performClick();
        StoreThemeActivity store = (StoreThemeActivity) AppStart.follow();
        RecyclerView grid = store.findViewById(R.id.rv_all_store_theme);
        // Both themes and the closing row; the second is a video theme.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.tv_lable_video).getVisibility());
        grid.getChildAt(1).performClick();

        PreviewThemeActivity preview = (PreviewThemeActivity) AppStart.follow();
        // The preview opens on the page of the tapped theme, index 1.
        assertEquals(1, preview.vpPrew.getCurrentItem());
        // The stage label shows the download_theme text, so this theme has not been downloaded.
        assertEquals(AppStart.app().getString(securitylock.fingerlock.R.string.download_theme), ((TextView) preview.findViewById(R.id.tv_download_stage)).getText().toString());
        // Made again, as after a rotation, the preview keeps its pages.
        preview = (PreviewThemeActivity) AppStart.controllerOf(preview).recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, preview.vpPrew.getCurrentItem());
        preview.findViewById(R.id.pb_download).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // Drains every started service until getNextStartedService returns null, and checks that
        // none of them is DownloadService.
        for (Intent started; (started = shadowOf(AppStart.app()).getNextStartedService()) != null; ) {
            assertNotEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aDownloadMarkLeftPastTheListsEndIsIgnored() {
        // A download cut off in a longer list left its position behind.
        AppPrefs.getInstance().setDownloadStagePosition(5);
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.iv_main_theme).performClick();
        ThemeActivity themes = (ThemeActivity) AppStart.follow();
        waitFor(() -> themes.themeAdapter.getItemCount() == 2);
        themes.findViewById(R.id.tv_view_all_store_theme).performClick();
        StoreThemeActivity store = (StoreThemeActivity) AppStart.follow();
        RecyclerView grid = store.findViewById(R.id.rv_all_store_theme);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        PreviewThemeActivity preview = (PreviewThemeActivity) AppStart.follow();
        // Tapping row 0 opens page 0, so the stale position 5 has no effect.
        assertEquals(0, preview.vpPrew.getCurrentItem());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds in
        // all, so work done on other threads can finish.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep is rethrown unchecked, because BooleanSupplier-based
                // polling cannot declare the checked exception.
                throw new IllegalStateException(e);
            }
        }
        // If the condition never held, the test fails here rather than later with a less clear
        // error.
        assertTrue(condition.getAsBoolean());
    }
}
