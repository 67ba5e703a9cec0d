/*
 * Tests the protected-message manager against a NotifyService the test creates and binds by hand.
 * Setup installs three apps, protects two of them, turns the cleaner on and grants listener
 * access. Each test then posts notifications through the same service instance. It checks what
 * stays in the shade, what the manager lists and in which order, and how tapping, swiping,
 * cleaning and switching the cleaner off change both the list and the service's maps. The helpers
 * read the list by laying out the RecyclerView and collecting the text of each row.
 */
package securitymessage.privacyprotection.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import securitymessage.privacyprotection.features.helper.NotifyService;
import securitymessage.privacyprotection.utils.MesagePrefsUtils;

@RunWith(AppTestRunner.class)
public class MessageManagerActivityTest {
    /**
     * The single listener instance shared by the setup, the post helper and the assertions. The
     * manager binds to this instance, so its maps are the ones being checked.
     */
    private NotifyService service;

    /** What choosing apps leaves: two of three apps protected, the cleaner on, listener access granted. */
    @Before
    public void protectTwoOfThreeApps() {
        install("com.chat.alpha", "Alpha Chat");
        install("com.chat.beta", "Beta Chat");
        install("com.game.gamma", "Gamma Game");
        MesagePrefsUtils.setProtectedApps(AppStart.app(), new HashSet<>(Arrays.asList("com.chat.alpha", "com.chat.beta")));
        MesagePrefsUtils.enabledNotificationCleaner(AppStart.app(), true);
        // Listener access is granted by putting the flattened NotifyService component into the
        // secure setting the system reads.
        Settings.Secure.putString(AppStart.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(AppStart.app(), NotifyService.class).flattenToString());
        // The system runs the listener; the manager binds to it.
        service = Robolectric.buildService(NotifyService.class).create().get();
        // The bind intent carries the "OpenProtectedMessages" action. Only a bind with a matching
        // intent resolves to this service's binder.
        Intent bind = new Intent(AppStart.app(), NotifyService.class).setAction("OpenProtectedMessages");
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(AppStart.app(), NotifyService.class), service.onBind(bind));
    }

    @Test
    public void keepsOnlyProtectedAppsMessagesListedByAppToOpenSwipeAndClean() {
        // The PIN is entered to reach the main screen before any message is posted.
        Activity main = AppStart.toMain("1234");
        // Posted before the manager opens: alpha and beta are protected and gamma is not.
        post("com.chat.alpha", 1, "a1");
        post("com.game.gamma", 2, "g1");
        post("com.chat.beta", 3, "b1");
        MessageManagerActivity manager = openThroughGate(main);
        // Only the unprotected app's message stays in the shade.
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals("com.game.gamma", service.getActiveNotifications()[0].getPackageName());
        // Apps in the order the service keeps them.
        assertEquals(Arrays.asList("New messages", "Beta Chat", "b1", "Alpha Chat", "a1"), rows(manager));

        // A message arriving while the screen is open is listed at once, newest first.
        post("com.chat.alpha", 4, "a2");
        // The new alpha message goes above a1 because post() gives id 4 a later post time than id
        // 1.
        assertEquals(Arrays.asList("New messages", "Beta Chat", "b1", "Alpha Chat", "a2", "a1"), rows(manager));

        // Tapping a message opens it in its app.
        view(manager, rows(manager).indexOf("a1")).performClick();
        // The tap fires the PendingIntent post() built for a1, whose target component is the
        // package name plus ".Main".
        assertEquals(new ComponentName("com.chat.alpha", "com.chat.alpha.Main"), shadowOf(AppStart.app()).getNextStartedActivity().getComponent());

        // Swiping Beta's only message removes it and its app row.
        manager.onItemSwipe(rows(manager).indexOf("b1"), ItemTouchHelper.LEFT);
        assertEquals(Arrays.asList("New messages", "Alpha Chat", "a2", "a1"), rows(manager));
        assertFalse(service.messagesByPackage.containsKey("com.chat.beta"));

        shadowOf(manager).clickMenuItem(R.id.action_setting);
        assertEquals(MessageSettingsActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());

        // Clean all empties both the list and the service's map. The empty view is then shown and
        // the clean button hidden.
        manager.findViewById(R.id.tv_clean_all).performClick();
        assertEquals(0, rows(manager).size());
        assertTrue(service.messagesByPackage.isEmpty());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_empty_view).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.tv_clean_all).getVisibility());

        // Switched off, the cleaner leaves new notifications alone.
        ((CompoundButton) manager.findViewById(R.id.sc)).setChecked(false);
        assertFalse(MesagePrefsUtils.isEnabledNotificationCleaner(AppStart.app()));
        post("com.chat.alpha", 5, "a3");
        assertTrue(service.messagesByPackage.isEmpty());
    }

    /**
     * Leaving the screen turns unread messages into "Previous messages". Swiping one there removes
     * it from the service's history rather than from messagesByPackage.
     */
    @Test
    public void leavingTheScreenListsNewMessagesAsPreviousWhereSwipingRemovesThem() {
        post("com.chat.alpha", 1, "a1");
        post("com.chat.alpha", 2, "a2");
        // Opened directly, not through the gate. setup() runs create, start and resume.
        ActivityController<MessageManagerActivity> controller = Robolectric.buildActivity(MessageManagerActivity.class).setup();
        // Runs queued main-thread work so the list is filled before the screen is paused.
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        MessageManagerActivity manager = controller.get();
        // After pause and resume, the two messages are listed under "Previous messages", and
        // messagesByPackage has been emptied.
        assertEquals(Arrays.asList("Previous messages", "Alpha Chat", "a2", "a1"), rows(manager));
        assertTrue(service.messagesByPackage.isEmpty());

        manager.onItemSwipe(rows(manager).indexOf("a1"), ItemTouchHelper.RIGHT);
        assertEquals(Arrays.asList("Previous messages", "Alpha Chat", "a2"), rows(manager));
        // Alpha's history goes from two messages to one: a2 stays and a1 is gone.
        assertEquals(1, service.history.get("com.chat.alpha").size());
    }

    /**
     * Walks from the main screen's message-security entry, through the protect button and the PIN
     * gate, and returns the manager that opens after them.
     */
    private static MessageManagerActivity openThroughGate(Activity main) {
        main.findViewById(R.id.ll_message_security).performClick();
        AppStart.follow().findViewById(R.id.tv_protect).performClick();
        AppStart.typePin(AppStart.follow(), "1234");
        return (MessageManagerActivity) AppStart.follow();
    }

    /**
     * Posts a notification the way the system would: the notification is put in the shade, then
     * the listener callback runs, then main-thread work is run so the manager's list updates.
     */
    private void post(String pkg, int id, String title) {
        // The tap target is pkg + ".Main", e.g. com.chat.alpha.Main, which the tap test expects.
        Intent open = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        Notification notification = new Notification.Builder(AppStart.app(), "messages")
                .setContentTitle(title).setContentText("text of " + title).setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentIntent(PendingIntent.getActivity(AppStart.app(), id, open, PendingIntent.FLAG_IMMUTABLE)).build();
        // The post time is now + id, so a higher id is always newer. For example, a2 (id 4) sorts
        // above a1 (id 1).
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis() + id);
        // The notification is added to the shade before the callback, so the service can find it
        // among the active notifications and take it out.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        ShadowLooper.idleMainLooper();
    }

    /** The list as shown: each row's header title, app name or message title. */
    private static List<String> rows(MessageManagerActivity manager) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < manager.adapter.getItemCount(); i++) {
            View row = view(manager, i);
            for (int id : new int[]{R.id.tv_header_title, R.id.tv_app_name, R.id.tv_message_title}) {
                if (row.findViewById(id) != null) {
                    rows.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        return rows;
    }

    private static View view(MessageManagerActivity manager, int position) {
        // The list is measured and laid out at 1080 x 6000 before each lookup, so that rows are
        // bound. A position with no bound row gives a null holder, and the .itemView call then
        // throws.
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Registers a package with a plain label and a green icon, so the manager can show names such
     * as "Alpha Chat".
     */
    private static void install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
        shadowOf(AppStart.app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }
}
