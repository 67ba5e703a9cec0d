/*
 * Tests profile reminders from saving to firing. A reminder row is inserted into the Room
 * database, scheduled through ProfileReminderScheduler, and its alarm is fired with Robolectric's
 * ShadowAlarmManager. The before-step selects the work profile and locks its app list plus one
 * extra package. Each test can then see whether firing changed the selected profile and the locked
 * set. The tests cover an enabled unlock-all reminder, a disabled reminder, and two reminders set
 * for the same weekly time.
 */
package securitylock.fingerlock.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;

import unnamed.ProfileReminder;
import unnamed.ProfileReminderScheduler;

@RunWith(AppTestRunner.class)
public class ProfileReminderReceiverTest {

    private Prefs prefs;

    @Before
    public void workProfileIsOn() {
        prefs = Prefs.getInstance(AppStart.app());
        prefs.setProfileCurrentSelected("workdf", "Work");
        // Starts from the work profile's own app list and adds a package outside it, so the
        // unlock-all test can tell profile apps from the rest.
        HashSet<String> locked = new HashSet<>(prefs.getProfileAppByProfileId("workdf").getApplistData());
        locked.add("org.example.notes");
        prefs.setLockedApps(locked);
    }

    @Test
    public void unlockAllReminderUnlocksCurrentProfileApps() {
        int id = save("unlock_all", true);
        ProfileReminderScheduler.scheduleDaily(AppStart.app(), id, 7, 30);
        fireOnlyAlarm();
        // Waits for the locked-apps sync broadcast before reading Prefs, so the assertions see the
        // state the reminder left.
        AppStart.waitFor(() -> AppStart.lastBroadcast("intent_sync_locked_apps") != null);

        assertEquals("", prefs.getProfileCurrentSelected());
        // Only the extra package stays locked: the work profile's apps are dropped and the
        // selected profile is cleared to an empty string.
        assertEquals(Collections.singleton("org.example.notes"), prefs.lockedApps());
    }

    @Test
    public void disabledReminderChangesNothing() {
        int id = save("homedf", false);
        ProfileReminderScheduler.scheduleWeekly(AppStart.app(), id, 2, 7, 30);
        fireOnlyAlarm();

        // Nothing is posted under notification id 1357, and both the selected profile and a
        // package from the before-step's set stay as they were.
        assertNull(shadowOf(AppStart.app().getSystemService(NotificationManager.class)).getNotification(1357));
        assertEquals("workdf", prefs.getProfileCurrentSelected());
        assertTrue(prefs.lockedApps().contains("com.microsoft.office.word"));
    }

    @Test
    public void twoProfilesRemindedAtTheSameTimeKeepAnAlarmEach() {
        ProfileReminderScheduler.scheduleWeekly(AppStart.app(), save("homedf", true), 2, 7, 30);
        ProfileReminderScheduler.scheduleWeekly(AppStart.app(), save("kidsdf", true), 2, 7, 30);
        // Two reminders with the same weekday and time must give two separate alarms, not one
        // alarm replacing the other.
        assertEquals(2, shadowOf(AppStart.app().getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    /**
     * Inserts a reminder for Monday at 730 and returns the new row id cast to int, which the
     * scheduler calls take as the reminder id; the profile name reuses the profile id.
     */
    private static int save(String profileId, boolean enabled) {
        ProfileReminder reminder = new ProfileReminder();
        reminder.setProfileId(profileId);
        reminder.setProfileName(profileId);
        reminder.setTime(730);
        reminder.setEnabled(enabled);
        reminder.setDays(new HashSet<>(Arrays.asList("Mon")));
        return (int) ProfileReminderDatabase.getInstance(AppStart.app()).getProfileReminderDao().insertData(reminder);
    }

    private static void fireOnlyAlarm() {
        ShadowAlarmManager alarms = shadowOf(AppStart.app().getSystemService(AlarmManager.class));
        // Fails unless exactly one alarm is scheduled, so each test fires the alarm it has just
        // set.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();
    }
}
