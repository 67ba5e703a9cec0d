/*
 * Tests the app-choosing screen reached from the main screen's message-security entry. It installs
 * three apps and starts a bound listener, then checks two cases. With listener access, choosing
 * apps and pressing protect saves them, turns the cleaner on and goes through the PIN gate to the
 * manager. Without access, the same button opens the notification access setting with a guide on
 * top. The guide's button broadcasts an ignore flag, and once access is granted the button moves
 * on to the gate.
 */
package securitymessage.privacyprotection.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import securitymessage.privacyprotection.MessagePermissionGuideActivity;
import securitymessage.privacyprotection.features.helper.NotifyService;
import securitymessage.privacyprotection.utils.MesagePrefsUtils;
import unnamed.MessageDataHelper;

@RunWith(AppTestRunner.class)
public class MessageRecommendAppsActivityTest {

    @Test
    public void advanceEntryProtectsChosenAppsThenOpensManagerThroughGate() throws Exception {
        // Access is granted before the screen opens, so the protect button takes the gate path.
        grantListenerAccess();
        Activity apps = openFromAdvanceTab();
        RecyclerView list = apps.findViewById(R.id.rv_message_apps);
        // Three apps were installed in openFromAdvanceTab, and all three are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        // Sorted by label: Alpha, Beta, Gamma.
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.sc_protect)).setChecked(true);
        ((CompoundButton) list.getChildAt(1).findViewById(R.id.sc_protect)).setChecked(true);
        // The switches only mark choices; the protected set and the cleaner flag are saved when
        // protect is pressed.
        apps.findViewById(R.id.tv_protect).performClick();

        assertEquals(new HashSet<>(Arrays.asList("com.chat.alpha", "com.chat.beta")), MesagePrefsUtils.getProtectedApps(AppStart.app()));
        assertTrue(MesagePrefsUtils.isEnabledNotificationCleaner(AppStart.app()));
        // The chooser finishes itself once the gate is started.
        assertTrue(apps.isFinishing());
        Activity gate = AppStart.follow();
        AppStart.typePin(gate, "1234");
        assertTrue(AppStart.follow() instanceof MessageManagerActivity);
    }

    @Test
    public void withoutListenerAccessProtectOpensTheSettingWithTheGuide() throws Exception {
        // An empty listener setting means NotifyService has no notification access.
        Settings.Secure.putString(AppStart.app().getContentResolver(), "enabled_notification_listeners", "");
        Activity apps = openFromAdvanceTab();
        apps.findViewById(R.id.tv_protect).performClick();

        // The guide is opened over the notification access setting.
        Activity guide = AppStart.follow();
        assertTrue(guide instanceof MessagePermissionGuideActivity);
        // The activity started after the guide is the system's notification listener setting.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(AppStart.app()).getNextStartedActivity().getAction());
        // The chooser stays open behind the guide, so its button can be pressed again later.
        assertFalse(apps.isFinishing());
        guide.findViewById(R.id.tv_got_it).performClick();
        assertTrue(guide.isFinishing());
        // Searches every broadcast sent so far for the guide's action. get() fails the test if
        // none was sent.
        Intent ignore = shadowOf(AppStart.app()).getBroadcastIntents().stream()
                .filter(i -> "intent_ask_permission_disable_setting".equals(i.getAction())).findFirst().get();
        assertTrue(ignore.getBooleanExtra("IgnoreSetting", false));

        // Back with access granted, the same button goes on through the gate.
        grantListenerAccess();
        // The same chooser instance is pressed again after access is granted.
        apps.findViewById(R.id.tv_protect).performClick();
        // The gate is started with k_message_security_noti set to true.
        assertTrue(AppStart.nextStarted().getBooleanExtra("k_message_security_noti", false));
    }

    /** Three launcher apps, then from the start to the Advance tab's message-security entry. */
    private static Activity openFromAdvanceTab() throws Exception {
        AppStart.installApp("com.chat.beta", "Beta Chat");
        AppStart.installApp("com.chat.alpha", "Alpha Chat");
        AppStart.installApp("com.game.gamma", "Gamma Game");
        startListener();
        Activity main = AppStart.toMain("1234");
        // The splash stores the launcher apps off the main thread.
        for (int i = 0; i < 200 && MessageDataHelper.getInstance(AppStart.app()).getMessages().size() < 3; i++) {
            Thread.sleep(10);
        }
        main.findViewById(R.id.ll_message_security).performClick();
        Activity apps = AppStart.follow();
        assertTrue(apps instanceof MessageRecommendAppsActivity);
        return apps;
    }

    /**
     * Writes the flattened NotifyService component into the secure setting, which counts as access
     * granted.
     */
    private static void grantListenerAccess() {
        Settings.Secure.putString(AppStart.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(AppStart.app(), NotifyService.class).flattenToString());
    }

    /** The system runs the listener; the manager binds to it. */
    private static void startListener() {
        // Access is not granted here, so each test chooses whether the listener has access.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        Intent bind = new Intent(AppStart.app(), NotifyService.class).setAction("OpenProtectedMessages");
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(AppStart.app(), NotifyService.class), service.onBind(bind));
    }
}
