package securitylock.fingerlock.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        HashSet<String> locked = new HashSet<>(prefs.getProfileAppByProfileId("workdf").getApplistData());
        locked.add("org.example.notes");
        prefs.setLockedApps(locked);
    }

    @Test
    public void unlockAllReminderUnlocksCurrentProfileApps() {
        int id = save("unlock_all", true);
        ProfileReminderScheduler.scheduleDaily(AppStart.app(), id, 7, 30);
        fireOnlyAlarm();
        waitFor(() -> lastBroadcast("intent_sync_locked_apps") != null);

        assertEquals("", prefs.getProfileCurrentSelected());
        assertEquals(Collections.singleton("org.example.notes"), prefs.lockedApps());
    }

    @Test
    public void disabledReminderChangesNothing() {
        int id = save("homedf", false);
        ProfileReminderScheduler.scheduleWeekly(AppStart.app(), id, 2, 7, 30);
        fireOnlyAlarm();

        assertNull(shadowOf(AppStart.app().getSystemService(NotificationManager.class)).getNotification(1357));
        assertEquals("workdf", prefs.getProfileCurrentSelected());
        assertTrue(prefs.lockedApps().contains("com.microsoft.office.word"));
    }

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
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> intents = shadowOf(AppStart.app()).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }

    /** Lets work on the app's own background threads finish, as time passes on a device. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
