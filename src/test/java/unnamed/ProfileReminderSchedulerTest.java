/*
 * Checks that a boot broadcast re-arms the saved profile reminders. Three reminders are written to
 * the Room database, two enabled and one disabled, and BOOT_COMPLETED is sent. The alarms the
 * shadow AlarmManager then holds are checked. One enabled on Monday and Wednesday at 7:30 should
 * give one alarm per day, one enabled on all seven days at 18:05 should give a single alarm whose
 * action ends in "_EVERYDAY", and the disabled one should give none. Each alarm must lie in the
 * future and within a day or a week, and its day and time of day must match.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;

@RunWith(AppTestRunner.class)
public class ProfileReminderSchedulerTest {

    @Test
    public void bootSetsEnabledRemindersAgainAtTheirNextTime() {
        // Time is an int of hours and minutes: 730 is checked below as 7:30, and 1805 as 18:05.
        save("workdf", 730, true, "Mon", "Wed");
        save("homedf", 1805, true, "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
        save("kidsdf", 900, false, "Fri");

        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(AppStart.app().getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Three alarms: Monday and Wednesday for the first reminder, one everyday alarm for the
        // second, and none for the disabled third.
        assertEquals(3, alarms.size());
        HashSet<String> set = new HashSet<>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // The saved intent is the one the alarm's PendingIntent will fire, so its action tells
            // whether the alarm is a per-day one or an everyday one.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            boolean everyday = fired.getAction().endsWith("_EVERYDAY");
            // Each alarm is the next occurrence: within a day for everyday ones, within a week otherwise.
            assertTrue(alarm.triggerAtTime > now);
            assertTrue(alarm.triggerAtTime <= now + TimeUnit.DAYS.toMillis(everyday ? 1 : 7));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Keys look like "2 7:30" for Monday, since Calendar.MONDAY is 2, and "every 18:5",
            // since the minute is an int without zero padding.
            set.add((everyday ? "every" : at.get(Calendar.DAY_OF_WEEK)) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        assertEquals(new HashSet<>(Arrays.asList(Calendar.MONDAY + " 7:30", Calendar.WEDNESDAY + " 7:30", "every 18:5")), set);
    }

    private static void save(String profileId, int time, boolean enabled, String... days) {
        ProfileReminder reminder = new ProfileReminder();
        reminder.setProfileId(profileId);
        reminder.setTime(time);
        reminder.setEnabled(enabled);
        reminder.setDays(new HashSet<>(Arrays.asList(days)));
        ProfileReminderDatabase.getInstance(AppStart.app()).getProfileReminderDao().insertData(reminder);
    }
}
