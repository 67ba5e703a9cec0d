/*
 * Checks that picking a disguise icon switches which launcher entry the app exposes. The icon
 * screen opens from the advance tab, each choice is confirmed or dropped in a dialog, and after
 * each step exactly one alias of the app's package resolves for a launcher query. Choosing Default
 * brings back the first alias, and the launcher can still start the app afterwards.
 */
package applock.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ReplaceIconAppActivityTest {

    /**
     * Scopes the launcher query and prefixes the alias names the test compares.
     */
    private static final String PKG = "com.alockiva.lockapps.applock.realfingerprint";

    @Test
    public void chosenIconIsTheOnlyLauncherEntry() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        main.smtToolbar.getTabAt(1).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_fk_icon).performClick();
        ShadowLooper.idleMainLooper();
        Activity icons = AppStart.follow();
        assertTrue(icons instanceof ReplaceIconAppActivity);
        // At the start, only the app lock alias is listed.
        assertEquals(Collections.singletonList(PKG + ".aliasToAppLock"), launcherEntries());

        // "Not now" changes nothing.
        choose(icons, "Clock", R.id.tv_not_now);
        assertEquals(Collections.singletonList(PKG + ".aliasToAppLock"), launcherEntries());

        // Confirming swaps the listed alias, and each later choice replaces the previous one.
        choose(icons, "Clock", R.id.tv_replace);
        assertEquals(Collections.singletonList(PKG + ".aliasToClock"), launcherEntries());
        choose(icons, "Music", R.id.tv_replace);
        assertEquals(Collections.singletonList(PKG + ".aliasToMusic"), launcherEntries());
        choose(icons, "Default", R.id.tv_replace);
        assertEquals(Collections.singletonList(PKG + ".aliasToAppLock"), launcherEntries());
        // The launcher still opens the app.
        assertTrue(AppStart.launch() != null);
    }

    /** Taps an icon, then a button of the dialog that asks to confirm it. */
    private static void choose(Activity icons, String name, int button) {
        RecyclerView list = icons.findViewById(R.id.rv_data_fk_cover);
        ShadowLooper.idleMainLooper();
        // Scans only the rows laid out on screen, so a name that is not shown gets no tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_app_name)).getText())) {
                row.findViewById(R.id.cl_background_item).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppStart.assertPanel(ShadowDialog.getLatestDialog());
        // The button is either tv_replace, which applies the icon, or tv_not_now, which leaves it
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The app's entries a launcher lists. */
    private static List<String> launcherEntries() {
        // A main-launcher intent limited to this package, so only the app's own entries come back.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : AppStart.app().getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }
}
