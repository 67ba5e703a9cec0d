/*
 * Builds reminder Intents addressed to ProfileReminderReceiver and hands them to its schedule or
 * cancel methods, using one action string for per-weekday reminders and another for every-day
 * reminders. scheduleAllReminders reads all stored profile reminders from the Room database and
 * schedules the enabled ones, taking the daily path when seven days are selected and otherwise
 * making one weekly call per selected day. Each cancel method rebuilds the same action and extras
 * as its schedule counterpart, so for the same arguments the Intent it passes matches the one
 * built when scheduling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.reminder.ProfileReminderReceiver;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;

public class ProfileReminderScheduler {
    /**
     * List position gives the day number as index plus one, so Sun is 1 and Sat is 7; stored day
     * strings that equal none of these entries are never scheduled.
     */
    public static final List<String> dayNames = new ArrayList<String>(Arrays
            .asList("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"));

    public static void scheduleWeekly(Context context, int idProfile, int day, int hour, int minute) {
        Intent intent = new Intent(context, ProfileReminderReceiver.class);
        intent.setAction("reminder.applock.profile.ACTION_PROFILE_REMINDER");
        intent.putExtra("id", idProfile);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        ProfileReminderReceiver.scheduleReminder(context, intent);
    }

    public static void scheduleDaily(Context context, int idProfile, int hour, int minute) {
        Intent intent = new Intent(context, ProfileReminderReceiver.class);
        intent.setAction("reminder.applock.profile.ACTION_PROFILE_REMINDER_EVERYDAY");
        intent.putExtra("id", idProfile);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        ProfileReminderReceiver.scheduleEverydayReminder(context, intent);
    }

    public static void scheduleAllReminders(Context context) {
        List<ProfileReminder> listProfileReminder = ProfileReminderDatabase.getInstance(context)
                .getProfileReminderDao()
                .getListProfileReminder();
        if (listProfileReminder == null || listProfileReminder.isEmpty()) return;
        for (ProfileReminder item : listProfileReminder) {
            // Disabled reminders are skipped, and this method makes no cancel call for them.
            if (!item.isEnabled()) {
                continue;
            }
            HashSet<String> days = item.getDays();
            // time is stored as hour * 100 + minute
            int time = item.getTime();
            // A full set of seven days uses one every-day alarm instead of seven weekly ones.
            if (days.size() == 7) {
                // A stored time of 1830 gives hour 1830 / 100 = 18 and minute 1830 % 100 = 30.
                scheduleDaily(context, item.getId(), time / 100, time % 100);
                continue;
            }

            for (int i = 0; i < dayNames.size(); i++) {
                if (days.contains(dayNames.get(i))) {
                    // A set holding only Mon and Fri makes two calls, with day 2 and day 6.
                    scheduleWeekly(context, item.getId(), i + 1, time / 100, time % 100);
                }
            }
        }
    }

    /**
     * Uses the every-day action, so it matches what scheduleDaily built, not scheduleWeekly.
     */
    public static void cancelDaily(Context context, int idProfile, int hour, int minute) {
        Intent intent = new Intent(context, ProfileReminderReceiver.class);
        intent.setAction("reminder.applock.profile.ACTION_PROFILE_REMINDER_EVERYDAY");
        intent.putExtra("id", idProfile);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        ProfileReminderReceiver.cancelEverydayReminder(context, intent);
    }

    public static void cancelWeekly(Context context, int idProfile, int day, int hour, int minute) {
        Intent intent = new Intent(context, ProfileReminderReceiver.class);
        intent.setAction("reminder.applock.profile.ACTION_PROFILE_REMINDER");
        intent.putExtra("id", idProfile);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        ProfileReminderReceiver.cancelReminder(context, intent);
    }
}
