/*
 * Hands Firebase messages built from a Bundle straight to a newly created ThemeMessageService,
 * then checks the notification it shows and the store's last-request time in Prefs. A type "0"
 * push with a body resets that time to 0. Tapping its notification opens the unlock gate, which
 * clears the notification, and the right PIN leads on to ThemeActivity. Other types keep the time,
 * and a push without a body shows nothing.
 */
package applock.features.theme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import applock.features.theme.ThemeActivity;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class ThemeMessageServiceTest {

    @Test
    public void newThemesPushShowsANotificationThatOpensTheThemesThroughTheGate() {
        AppStart.returningUser("1234");
        // Set to now so that a reset to 0 can only come from the push.
        Prefs.getInstance(AppStart.app()).setLastTimeRequest(System.currentTimeMillis());
        push("0", "New themes", "Two new themes in the store");

        Notification shown = manager().getActiveNotifications()[0].getNotification();
        assertEquals("New themes", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two new themes in the store", shown.extras.getString(Notification.EXTRA_TEXT));
        // Type 0 makes the store ask the server again.
        assertEquals(0L, Prefs.getInstance(AppStart.app()).getLastTimeRequest());

        // The saved intent is the one the notification's PendingIntent wraps, and opening it the
        // way the system would lands on the gate.
        Activity gate = AppStart.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(0, manager().getActiveNotifications().length);
        AppStart.typePin(gate, "1234");
        assertEquals(ThemeActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherTypesKeepTheStoreCacheAndMessagesWithoutBodyShowNothing() {
        long asked = System.currentTimeMillis();
        Prefs.getInstance(AppStart.app()).setLastTimeRequest(asked);
        push("1", "Sale", "Themes half price");
        assertEquals(asked, Prefs.getInstance(AppStart.app()).getLastTimeRequest());
        assertEquals(1, manager().getActiveNotifications().length);

        // Cleared so that the count below reflects only the push without a body.
        manager().cancelAll();
        push("0", "New themes", null);
        assertEquals(0, manager().getActiveNotifications().length);
        assertEquals(asked, Prefs.getInstance(AppStart.app()).getLastTimeRequest());
    }

    private static void push(String type, String title, String body) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("title", title);
        data.putString("body", body);
        // Builds a new service for each push, and create() runs its onCreate before the message is
        // handed over.
        Robolectric.buildService(ThemeMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
