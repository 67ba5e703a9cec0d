/*
 * Tests the theme screen against a local store with two themes. twoThemeStore, also used by
 * StoreThemeActivityTest, sets a test key as a system property, starts a MailServer and adds two
 * themes through ThemeServer. One test covers an unpaid user with a leftover slot picture: the
 * screen goes back to the default wallpaper, sends slot taps to PremiumActivity and lets delete
 * mode clear only the filled slot. The other covers the cached store list and a refused answer.
 */
package applock.features.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import applock.features.iap.ui.PremiumActivity;
import securitylock.fingerlock.pref.Prefs;
import server.MailServer;
import server.ThemeServer;

@RunWith(AppTestRunner.class)
public class ThemeActivityTest {
    private MailServer server;

    @Before
    public void twoThemesOnTheStore() throws Exception {
        server = twoThemeStore();
    }

    /** The local theme store with a picture theme and a video theme, its list encrypted with a test key. */
    static MailServer twoThemeStore() throws Exception {
        // The key is set before the store is built and the themes are added.
        System.setProperty("applock.jni.skey", "MDEyMzQ1Njc4OWFiY2RlZg==");
        MailServer server = MailServer.start(0);
        ThemeServer store = new ThemeServer(server);
        store.add(7, "Aurora", "#ffffff", true, true, new byte[]{1, 2, 3});
        store.add(10007, "Waves", "#000000", false, true, new byte[]{4, 5, 6});
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("applock.server");
    }

    @Test
    public void unpaidUserGetsTheDefaultWallpaperAndTheSlotsOpenPremium() throws Exception {
        // What a lapsed premium user leaves: a picture in slot 1, in use.
        File picture = new File(AppStart.app().getFilesDir(), "slot1.jpg");
        // An empty file is enough; the slot only needs a path that exists.
        new FileOutputStream(picture).close();
        Prefs prefs = Prefs.getInstance(AppStart.app());
        prefs.setSlotItemPath(1, picture.getAbsolutePath());
        prefs.setSlotTextColor(1, "#000000");
        // Slot 1 is the wallpaper in use when the screen opens.
        prefs.setWallpaperAtPosition(1);

        ThemeActivity themes = openThemes();
        // Before delete mode, neither slot shows a remove icon.
        assertEquals(View.GONE, themes.ivRemoveMoreItem1.getVisibility());
        assertEquals(View.GONE, themes.ivRemoveMoreItem2.getVisibility());
        // For an unpaid user, opening the screen moves the selection back to 0 and broadcasts
        // intent_switch_theme.
        assertEquals(0, prefs.getWallpaperAtPosition());
        assertTrue(shadowOf(AppStart.app()).getBroadcastIntents().stream().anyMatch(i -> "intent_switch_theme".equals(i.getAction())));
        assertEquals(View.VISIBLE, themes.ivSelectedItemDefault.getVisibility());
        assertEquals(View.GONE, themes.ivSelectedItem1.getVisibility());

        themes.ivMoreItem1Preview.performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // The looper is idled between clicks so the frame of each click ends before the next
        // click.
        ShadowLooper.idleMainLooper();
        themes.findViewById(R.id.tv_view_all_local_theme).performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // Delete mode offers to remove the filled slot only.
        ShadowLooper.idleMainLooper();
        themes.findViewById(R.id.iv_delete_theme).performClick();
        // Only slot 1 holds a picture, so only it gets a remove icon.
        assertEquals(View.VISIBLE, themes.ivRemoveMoreItem1.getVisibility());
        assertEquals(View.GONE, themes.ivRemoveMoreItem2.getVisibility());
        ShadowLooper.idleMainLooper();
        themes.ivRemoveMoreItem1.performClick();
        // Removing sets the slot's path to "", and its icon is hidden again.
        assertEquals("", prefs.getSelectItemPath(1));
        assertEquals(View.GONE, themes.ivRemoveMoreItem1.getVisibility());

        // The gate draws the default wallpaper.
        AppStart.launch();
        Activity gate = AppStart.follow();
        // After a new launch, the gate must draw pattern_2_bg as its wallpaper.
        assertEquals(R.drawable.pattern_2_bg, shadowOf(((ImageView) gate.findViewById(R.id.iv_wallpaper)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storeListIsReadFromItsCacheForSevenDaysThenAskedAgain() throws Exception {
        ThemeActivity first = openThemes();
        waitFor(() -> first.themeAdapter.getItemCount() == 2);
        // The one-column store row marks no card as chosen.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < first.rvStoreTheme.getChildCount(); i++) {
            assertEquals(View.GONE, first.rvStoreTheme.getChildAt(i).findViewById(R.id.iv_selected).getVisibility());
        }
        // The server is stopped, so the next screen can only fill its list from the cache.
        server.stop();

        ThemeActivity cached = (ThemeActivity) AppStart.open(new Intent(AppStart.app(), ThemeActivity.class));
        // Two items at once, with no waiting, shows the list came from the cache.
        assertEquals(2, cached.themeAdapter.getItemCount());

        // Eight days later the store is asked again; an answer that does not decrypt is refused.
        Prefs.getInstance(AppStart.app()).setLastTimeRequest(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        server = MailServer.start(0);
        // The new server answers the themes route with plain text instead of the encrypted list.
        server.route("/applock/get-themes", exchange -> {
            byte[] answer = "not encrypted".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        ThemeActivity refused = (ThemeActivity) AppStart.open(new Intent(AppStart.app(), ThemeActivity.class));
        // tvCheckConnect is hidden once the request has ended; then the invalid_request_token
        // message shows and the store row stays hidden.
        waitFor(() -> refused.tvCheckConnect.getVisibility() == View.GONE);
        assertEquals(AppStart.app().getString(R.string.invalid_request_token), ((TextView) refused.tvLableAlertConnection).getText().toString());
        assertEquals(View.GONE, refused.rvStoreTheme.getVisibility());
    }

    private static ThemeActivity openThemes() {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.iv_main_theme).performClick();
        return (ThemeActivity) AppStart.follow();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Same bound as in StoreThemeActivityTest: up to 300 rounds of idling the main looper and
        // sleeping 10 ms, about three seconds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The final check fails the test if the condition never held within the bound.
        assertTrue(condition.getAsBoolean());
    }
}
