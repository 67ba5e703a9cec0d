/*
 * Tests what NotifyService does when it connects to notifications that are already shown. Four
 * notifications are put in the shade without calling the listener callback. onListenerConnected
 * must then take into messagesByPackage only the plain message from the protected app, removing it
 * from the shade. Ongoing notifications, group summaries and messages from unprotected apps stay
 * where they are.
 */
package securitymessage.privacyprotection.features.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import securitymessage.privacyprotection.utils.MesagePrefsUtils;
import unnamed.NotificationMessage;

@RunWith(AppTestRunner.class)
public class NotifyServiceTest {

    @Test
    public void onConnectTakesProtectedMessagesAlreadyShownButLeavesOngoingOnes() {
        // Only com.chat.alpha is protected, and the cleaner is on; without the cleaner, nothing is
        // expected to be taken.
        MesagePrefsUtils.setProtectedApps(AppStart.app(), Collections.singleton("com.chat.alpha"));
        MesagePrefsUtils.enabledNotificationCleaner(AppStart.app(), true);
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        // show() only adds to the shade and never calls onNotificationPosted, so anything taken
        // must come from onListenerConnected.
        show(service, "com.chat.alpha", 1, new Notification.Builder(AppStart.app(), "c").setContentTitle("a1"));
        show(service, "com.chat.alpha", 2, new Notification.Builder(AppStart.app(), "c").setContentTitle("call").setOngoing(true));
        show(service, "com.chat.alpha", 3, new Notification.Builder(AppStart.app(), "c").setContentTitle("2 new").setGroup("g").setGroupSummary(true));
        show(service, "com.game.gamma", 4, new Notification.Builder(AppStart.app(), "c").setContentTitle("g1"));

        // Access granted: the shade already holds these.
        service.onListenerConnected();
        List<String> kept = new ArrayList<>();
        for (NotificationMessage message : service.messagesByPackage.get("com.chat.alpha")) {
            kept.add(message.getTitle());
        }
        // Of alpha's three notifications, only a1 is kept: the ongoing call and the "2 new" group
        // summary are passed over.
        assertEquals(Collections.singletonList("a1"), kept);
        // The map has a single key, so gamma's message was not taken.
        assertEquals(1, service.messagesByPackage.size());
        List<String> shade = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            shade.add(sbn.getNotification().extras.getString(Notification.EXTRA_TITLE));
        }
        // a1 has left the shade. The group summary is gone as well, and the ongoing call and
        // gamma's message remain.
        assertEquals(List.of("call", "g1"), shade);
    }

    /**
     * The post time is set to the id, so notifications shown later count as newer.
     */
    private static void show(NotifyService service, String pkg, int id, Notification.Builder builder) {
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_dialog_email).build();
        shadowOf(service).addActiveNotification(new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, id));
    }
}
