package applock.features.fragments.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class GeneralFragmentTest {

    private ServiceController<LockService> lockService;

    @After
    public void stopLockService() {
        if (lockService != null) {
            lockService.get().stopMonitor();
            lockService.destroy();
        }
    }

    @Test
    public void recommendedAppLockedOnHomeIsSavedAndSentToLockService() throws InterruptedException {
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.facebook.katana", "Facebook");
        Activity main = AppStart.toMain("1234");
        LockService service = startLockService();

        RecyclerView apps = main.findViewById(R.id.rv_recommend_apps);
        waitFor(() -> row(apps, "Facebook") != null && row(apps, "WhatsApp") != null);
        row(apps, "WhatsApp").findViewById(securitylock.fingerlock.R.id.rl_view_item).performClick();
        assertTrue(((CheckBox) row(apps, "WhatsApp").findViewById(securitylock.fingerlock.R.id.cb_item_check)).isChecked());

        // Leaving the home screen saves the set and sends it to the lock service.
        controllerOf(main).pause();
        waitFor(() -> service.lockedApps.contains("com.whatsapp"));
        assertEquals(Collections.singleton("com.whatsapp"), service.lockedApps);
        assertEquals(new HashSet<>(Collections.singleton("com.whatsapp")), Prefs.getInstance(main).lockedApps());
    }

    /** Installs a launcher app, as the device holds it. */
    private static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
        shadowOf(AppStart.app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Creates the lock service the app asked to start, as the system would. */
    private LockService startLockService() {
        Intent intent;
        while ((intent = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                lockService = Robolectric.buildService(LockService.class, intent).create();
                return lockService.get();
            }
        }
        throw new AssertionError("the app did not start the lock service");
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(securitylock.fingerlock.R.id.tv_app_name);
            if (label != null && name.contentEquals(label.getText())) {
                return child;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ActivityController<?> controllerOf(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }
}
