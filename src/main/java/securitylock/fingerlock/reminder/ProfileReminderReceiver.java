/*
 * Fires profile reminders from alarms and switches the active lock profile when they fire. The
 * static schedule and cancel methods turn a reminder intent's id, day, hour and minute extras into
 * a PendingIntent request code and hand it to scheduleAlarm, which sets one exact alarm. When that
 * alarm arrives, onReceive first reschedules the same intent for the next day or week. Then
 * applyReminder loads the reminder from the Room database, shows a notification and, on a
 * background task, swaps the locked app set from the old profile to the new one. The background
 * step writes lockedApps and the completion callback then broadcasts it, so the two share that
 * field in that order.
 */
package securitylock.fingerlock.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;
import securitylock.fingerlock.task.ParallelAsyncTask;

import org.greenrobot.eventbus.EventBus;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import unnamed.ProfileReminder;

public class ProfileReminderReceiver extends BroadcastReceiver {

    /**
     * Locked package set that the background task of applyReminder loads and edits, and that its
     * onPostExecute then sends out; it is null until the first such task runs.
     */
    public HashSet<String> lockedApps;

    /**
     * Schedules the daily alarm for the intent's reminder at hour:minute today, or tomorrow if
     * that time has passed. It first cancels the alarm with the same request code and intent; any
     * exception is printed and not rethrown.
     */
    public static void scheduleEverydayReminder(Context context, Intent intent) {
        try {
            cancelEverydayReminder(context, intent);
            Calendar scheduled = Calendar.getInstance();
            // Only hour, minute and second are overwritten below; the milliseconds of the current
            // time are kept.
            scheduled.setTimeInMillis(System.currentTimeMillis());
            int idProfile = intent.getIntExtra("id", 0);
            int hour = intent.getIntExtra("hour", 0);
            int minute = intent.getIntExtra("minute", 0);
            scheduled.set(Calendar.HOUR_OF_DAY, hour);
            scheduled.set(Calendar.MINUTE, minute);
            scheduled.set(Calendar.SECOND, 0);
            // The request code encodes the reminder id, hour and minute so every alarm has its own PendingIntent
            int requestCode = (idProfile + 8) * 10000 + (hour * 100) + minute;
            // Example: id 3 at 07:30 gives (3 + 8) * 10000 + 730 = 110730. The +8 keeps ids of 0
            // and above at 80000 or more, above the weekly codes of id 0, which stay below 80000
            // for days 1 to 7.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            scheduleAlarm(context, scheduled, pendingIntent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same request code and intent as scheduleEverydayReminder so AlarmManager can
     * match and remove that alarm; the id, hour and minute extras must be the ones used when
     * scheduling.
     */
    public static void cancelEverydayReminder(Context context, Intent intent) {
        try {
            int idProfile = intent.getIntExtra("id", 0);
            int hour = intent.getIntExtra("hour", 0);
            int minute = intent.getIntExtra("minute", 0);
            int requestCode = (idProfile + 8) * 10000 + (hour * 100) + minute;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = getAlarmManager(context);
            // Any exception here, including one from a null AlarmManager, is printed and not
            // rethrown.
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedules the weekly alarm for the intent's day extra, a Calendar.DAY_OF_WEEK value that
     * defaults to 1, at hour:minute.
     */
    public static void scheduleReminder(Context context, Intent intent) {
        try {
            cancelReminder(context, intent);
            Calendar scheduled = Calendar.getInstance();
            int idProfile = intent.getIntExtra("id", 0);
            int day = intent.getIntExtra("day", 1);
            int hour = intent.getIntExtra("hour", 0);
            int minute = intent.getIntExtra("minute", 0);
            scheduled.setTimeInMillis(System.currentTimeMillis());
            // Setting DAY_OF_WEEK stays within the current calendar week, so the result can lie
            // less than a week in the past; scheduleAlarm then adds one week.
            scheduled.set(Calendar.DAY_OF_WEEK, day);
            scheduled.set(Calendar.HOUR_OF_DAY, hour);
            scheduled.set(Calendar.MINUTE, minute);
            scheduled.set(Calendar.SECOND, 0);
            // Example: id 0, day 2 at 18:05 gives 20000 + 1800 + 5 = 21805. hour * 100 + minute stays
            // below 10000, so it never spills into the day digit. The id keeps reminders apart.
            int requestCode = 10000 * (idProfile * 8 + day) + (hour * 100) + minute;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            scheduleAlarm(context, scheduled, pendingIntent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the weekly alarm by rebuilding scheduleReminder's request code from the intent's id,
     * day, hour and minute extras.
     */
    public static void cancelReminder(Context context, Intent intent) {
        try {
            int idProfile = intent.getIntExtra("id", 0);
            int day = intent.getIntExtra("day", 0);
            int hour = intent.getIntExtra("hour", 0);
            int minute = intent.getIntExtra("minute", 0);
            int requestCode = 10000 * (idProfile * 8 + day) + (hour * 100) + minute;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = getAlarmManager(context);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one exact wake-up alarm at the scheduled time, or one period later when that time is
     * already behind the clock. The alarm does not repeat by itself, which is why onReceive
     * reschedules each time one fires.
     */
    public static void scheduleAlarm(Context context, Calendar scheduled, PendingIntent pendingAlarmIntent, boolean isEveryday) {
        long nowInMillis = System.currentTimeMillis();
        long scheduledInMillis = scheduled.getTimeInMillis();
        AlarmManager alarmManager = getAlarmManager(context);
        if (nowInMillis > scheduledInMillis) {
            // The time has already passed, so move it to the next day or week
            long distanceInMillis = scheduledInMillis - nowInMillis;
            long timeRepeat = 86400000L;
            if (!isEveryday) {
                timeRepeat = 604800000L;
            }
            // This equals scheduled plus one period. Example: now 08:00, scheduled 07:30 today,
            // daily: distance is -1800000 ms, so the alarm goes to 07:30 tomorrow. A weekly time
            // two days back moves to five days ahead.
            long newReminderInMillis = timeRepeat + distanceInMillis + nowInMillis;
            // From API 23 setAlarmClock is used, an alarm the system treats as a user-visible
            // alarm clock; older versions use setExact with RTC_WAKEUP, which wakes the device at
            // wall-clock time.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (alarmManager != null)
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(newReminderInMillis, pendingAlarmIntent), pendingAlarmIntent);
            } else {
                if (alarmManager != null)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, newReminderInMillis, pendingAlarmIntent);
            }

        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (alarmManager != null)
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(scheduled.getTimeInMillis(), pendingAlarmIntent), pendingAlarmIntent);
            } else {
                if (alarmManager != null)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduled.getTimeInMillis(), pendingAlarmIntent);
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Skips the sticky broadcast replayed at registration, so an old intent does not switch
        // profiles.
        if (isInitialStickyBroadcast()) {
            return;
        }
        String action = intent.getAction();
        try {
            int id = intent.getIntExtra("id", 0);
            // Actions are compared ignoring case, and any other action does nothing. Rescheduling
            // comes before applying, so the next alarm is already set if applying throws.
            if ("reminder.applock.profile.ACTION_PROFILE_REMINDER".equalsIgnoreCase(action)) {
                scheduleReminder(context, intent);
                applyReminder(context, id);
            } else if ("reminder.applock.profile.ACTION_PROFILE_REMINDER_EVERYDAY".equalsIgnoreCase(action)) {
                scheduleEverydayReminder(context, intent);
                applyReminder(context, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the reminder by id on the calling thread, which the database allows through
     * main-thread queries, and acts only when the reminder exists and is enabled.
     */
    public final void applyReminder(final Context context, int id) {
        ProfileReminder reminder = ProfileReminderDatabase.getInstance(context).getProfileReminderDao().getProfileReminderById(id);
        if (reminder != null && reminder.isEnabled()) {
            String profileId = reminder.getProfileId();
            String profileName = reminder.getProfileName();
            Intent i = new Intent();
            i.putExtra("profile_name", profileName);
            // The notification is shown before the profile switch runs, so it appears even if no
            // matching profile is found.
            showNotification(context, i);
            new ParallelAsyncTask<Void, Void, Void>() {
                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs after doInBackground, so lockedApps already holds the updated set; the
                    // event and both broadcasts go out even when no profile changed.
                    EventBus.getDefault().post(new EventUpdateProfile(true));
                    Intent updateProfile = new Intent("intent_profile_changed");
                    context.sendBroadcast(updateProfile);
                    Intent iSyncLockedApps = new Intent("intent_sync_locked_apps");
                    iSyncLockedApps.putExtra("intent_sync_locked_apps_key", lockedApps);
                    context.sendBroadcast(iSyncLockedApps);
                }

                @Override
                public Void doInBackground(Void... voids) {
                    lockedApps = Prefs.getInstance(context).lockedApps();
                    String profileSelected = Prefs.getInstance(context).getProfileCurrentSelected();
                    List<ProfileInfo> listProfile = Prefs.getInstance(context).getListProfileInfo();
                    ProfileInfo nextProfileInfo = null;
                    ProfileInfo oldProfileSelect = null;
                    // One pass finds both the reminder's target profile and the currently selected
                    // one; if ids repeat, the last match wins.
                    for (int i = 0; i < listProfile.size(); i++) {
                        ProfileInfo profileInfo = listProfile.get(i);
                        if (TextUtils.equals(profileInfo.getId(), profileId)) {
                            nextProfileInfo = profileInfo;
                        }

                        if (TextUtils.equals(profileInfo.getId(), profileSelected)) {
                            oldProfileSelect = profileInfo;
                        }
                    }

                    // Proceeds only when the target exists or the reminder's profile id is
                    // unlock_all. With unlock_all and a current profile, that profile's apps are
                    // removed and the selection is cleared to empty strings.
                    if (nextProfileInfo != null || TextUtils.equals(profileId, "unlock_all")) {
                        if (oldProfileSelect != null || nextProfileInfo != null) {
                            if (oldProfileSelect == null) {
                                lockedApps.addAll(nextProfileInfo.getApplistData());
                            } else {
                                if (nextProfileInfo == null) {
                                    lockedApps.removeAll(oldProfileSelect.getApplistData());
                                } else {
                                    // Removing before adding keeps apps shared by both profiles
                                    // locked. If old and new are the same profile, the set ends up
                                    // with that profile's apps in it.
                                    lockedApps.removeAll(oldProfileSelect.getApplistData());
                                    lockedApps.addAll(nextProfileInfo.getApplistData());
                                }
                            }

                            if (oldProfileSelect != null) {
                                Prefs.getInstance(context).updateListAppByProfileId(oldProfileSelect);
                            }
                            if (nextProfileInfo != null) {
                                Prefs.getInstance(context).updateListAppByProfileId(nextProfileInfo);
                                Prefs.getInstance(context).setProfileCurrentSelected(nextProfileInfo.getId(), nextProfileInfo.getNameDefault());
                            } else {
                                Prefs.getInstance(context).setProfileCurrentSelected("", "");
                            }
                            // Saved last, after both profiles and the new selection have been
                            // written.
                            Prefs.getInstance(context).setLockedApps(lockedApps);
                        }

                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Builds and posts the reminder notification, taking the profile name from the intent's
     * profile_name extra.
     */
    public final void showNotification(Context context, Intent intent) {
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the id given to the builder below; creating an existing
            // channel again does not duplicate it.
            channel = new NotificationChannel("Profile Reminder",
                    "Profile Reminder", NotificationManager.IMPORTANCE_DEFAULT);

        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }

        Intent i = new Intent(context, SetupPasswordActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder nb;
        nb = new NotificationCompat.Builder(context, "Profile Reminder");

        // Tapping opens SetupPasswordActivity; request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent for every reminder.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        nb.setSmallIcon(R.mipmap.ic_launcher);
        nb.setContentTitle(context.getString(R.string.service_reminder_title));
        nb.setContentText(String.format(context.getString(R.string.toast_action_shortcut_success), intent.getStringExtra("profile_name")));
        nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        nb.setAutoCancel(true);
        nb.setContentIntent(pIntent);
        if (notificationManager != null) {
            // The fixed id 1357 makes a newer reminder notification replace an older one that is
            // still shown.
            notificationManager.notify(1357, nb.build());

        } else {
            NotificationManagerCompat.from(context).notify(1357, nb.build());
        }
    }
}
