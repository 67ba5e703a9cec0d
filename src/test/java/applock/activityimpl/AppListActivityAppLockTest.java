package applock.activityimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class AppListActivityAppLockTest {

    private ServiceController<LockService> lockService;

    @After
    public void stopLockService() {
        if (lockService != null) {
            lockService.get().stopMonitor();
            lockService.destroy();
        }
    }

    @Test
    public void appListSearchesLocksAllOrOneAndHandsTheSetBack() throws InterruptedException {
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.facebook.katana", "Facebook");
        installApp("org.example.notes", "Notes");
        Activity main = AppStart.toMain("1234");
        LockService service = startLockService();

        main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_all_recommend_apps).performClick();
        Intent request = AppStart.nextStarted();
        Activity list = AppStart.open(request);
        assertTrue(list instanceof AppListActivityAppLock);
        RecyclerView apps = list.findViewById(R.id.rv_apps);
        waitFor(() -> apps.getAdapter().getItemCount() == 4);

        // Search narrows the list; the clear button brings it back.
        ((EditText) list.findViewById(R.id.edt_search)).setText("whats");
        assertEquals(1, apps.getAdapter().getItemCount());
        list.findViewById(R.id.ic_close_search).performClick();
        assertEquals(4, apps.getAdapter().getItemCount());

        // Lock all, unlock all, lock all again, then unlock one.
        CheckBox all = list.findViewById(R.id.cb_lock);
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        assertTrue(checked(apps, "Notes") && checked(apps, "WhatsApp") && checked(apps, "Facebook"));
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        assertFalse(checked(apps, "Notes") || checked(apps, "WhatsApp") || checked(apps, "Facebook"));
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        row(apps, "WhatsApp").findViewById(R.id.rl_view_item).performClick();
        layout();
        assertFalse(checked(apps, "WhatsApp"));
        assertTrue(checked(apps, "Notes") && checked(apps, "Facebook"));
        assertFalse(all.isChecked());

        HashSet<String> locked = new HashSet<>(Arrays.asList("applocksecurity.recentapps", "com.facebook.katana", "org.example.notes"));
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(locked, new HashSet<>(Arrays.asList(result.getStringExtra("applist_package_name").split(";"))));
        // Leaving the list sends the set to the lock service and saves it.
        controllerOf(list).pause();
        waitFor(() -> locked.equals(Prefs.getInstance(list).lockedApps()) && locked.equals(service.lockedApps));

        // The home list takes the set from the result.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        RecyclerView home = main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.rv_recommend_apps);
        layout();
        assertTrue(checked(home, "Facebook"));
        assertFalse(checked(home, "WhatsApp"));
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

    private static boolean checked(RecyclerView list, String name) {
        return ((CheckBox) row(list, name).findViewById(R.id.cb_item_check)).isChecked();
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv_app_name);
            if (label != null && name.contentEquals(label.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Lets the screen draw its next frame. */
    private static void layout() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            layout();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ActivityController<?> controllerOf(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }
}
