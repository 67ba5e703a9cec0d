/*
 * Tests the profile-reminder screen reached from the all-profiles list. Reminders are added and
 * edited through the helpers below (chooser row, day rows in the time picker, accept), then
 * checked three ways: the rows stored through the Room DAO, the adapter's item count and the
 * alarms held by the shadow AlarmManager. setUp swaps RxJava's IO scheduler for a trampoline so IO
 * work runs on the calling thread, and its results are there when the test reads them. resetRx
 * restores the default schedulers after each test.
 */
package applock.features.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.AllProfileActivity;
import applock.features.reminder.dialog.TimePickerDialog;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.room.ProfileReminderDAO;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;

import unnamed.ProfileReminder;
import unnamed.ProfileReminderAdapter;

@RunWith(AppTestRunner.class)
public class ProfileReminderActivityTest {

    /**
     * Adapter positions of rows in the profile chooser; pickProfile passes them to
     * findViewHolderForAdapterPosition.
     */
    private static final int UNLOCK_ALL = 0;
    private static final int WORK = 1;
    private static final int HOME = 2;

    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        // A trampoline runs each task at once on the subscribing thread, so DAO writes have
        // finished before the assertions that follow a click.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        prefs = Prefs.getInstance(AppStart.app());
    }

    @After
    public void resetRx() {
        // Without the reset, the trampoline handler would stay in force for later tests in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void addedReminderFiresAndSwitchesToItsProfile() {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.tv_all_profile).performClick();
        AllProfileActivity all = (AllProfileActivity) AppStart.follow();
        shadowOf(all).clickMenuItem(R.id.action_reminder);
        ProfileReminderActivity screen = (ProfileReminderActivity) AppStart.follow();

        addReminder(screen, HOME, "Mon");
        List<ProfileReminder> saved = dao().getListProfileReminder();
        assertEquals(1, saved.size());
        // The HOME row is stored with the profile id "homedf".
        assertEquals("homedf", saved.get(0).getProfileId());
        assertEquals(new HashSet<>(Arrays.asList("Mon")), saved.get(0).getDays());
        assertEquals(1, screen.adapter.getItemCount());
        // One chosen day gives one scheduled alarm; the edit test shows that two days give two.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // At the time: the alarm goes off and the receiver switches to Home.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        // The receiver's work finishes later, so the test polls until a broadcast with the action
        // intent_sync_locked_apps has been sent.
        AppStart.waitFor(() -> AppStart.lastBroadcast("intent_sync_locked_apps") != null);
        assertEquals("homedf", prefs.getProfileCurrentSelected());
        // The locked set now holds a package that belongs to the Home profile.
        assertTrue(prefs.lockedApps().contains("com.instagram.android"));
        // The notification with id 1357 must name the profile that was switched on.
        Notification notification = shadowOf(AppStart.app().getSystemService(NotificationManager.class)).getNotification(1357);
        assertTrue(shadowOf(notification).getContentText().toString().contains("Home"));
        // The open list hears the event and shows Home switched on; the next alarm is set.
        assertTrue(all.profiles.get(1).isSelected());
        // The count is one again after firing, so the fired alarm has been replaced by the next
        // one.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void editSwitchOffAndDeleteKeepAlarmsInStep() throws Exception {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.tv_all_profile).performClick();
        shadowOf(AppStart.follow()).clickMenuItem(R.id.action_reminder);
        ProfileReminderActivity screen = (ProfileReminderActivity) AppStart.follow();
        addReminder(screen, WORK, "Mon");
        // Two seconds of looper time so the row is laid out and settled before row() takes its
        // view holder.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        row(screen).timeView.performClick();
        // "Tue" is added to the "Mon" that was chosen when the reminder was created.
        tapDay(screen.timePickerDialog, "Tue");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new HashSet<>(Arrays.asList("Mon", "Tue")), dao().getListProfileReminder().get(0).getDays());
        // Two days now give two alarms: one alarm for each day.
        assertEquals(2, alarms().getScheduledAlarms().size());

        row(screen).titleLayout.performClick();
        pickProfile(screen, HOME);
        assertEquals("homedf", dao().getListProfileReminder().get(0).getProfileId());

        row(screen).statusSwitch.performClick();
        // Switching off keeps the row but clears its flag and removes every alarm.
        assertFalse(dao().getListProfileReminder().get(0).isEnabled());
        assertEquals(0, alarms().getScheduledAlarms().size());

        // Swiping row 0 away asks for confirmation in a panel before anything is deleted.
        AppStart.swipeOut(screen.rvAllReminder, 0);
        AppStart.assertPanel(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();
        assertTrue(dao().getListProfileReminder().isEmpty());
        // viewEmpty is shown once the last reminder is deleted.
        assertEquals(View.VISIBLE, screen.viewEmpty.getVisibility());
    }

    @Test
    public void listKeepsUnlockAllRemindersAndDropsThoseOfDeletedProfiles() {
        // A reminder for profile id "gonexx", which no profile uses, at time 900 on "Fri",
        // inserted before the app starts.
        ProfileReminder orphan = new ProfileReminder();
        orphan.setProfileId("gonexx");
        orphan.setTime(900);
        orphan.setDays(new HashSet<>(Arrays.asList("Fri")));
        dao().insertData(orphan);
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.tv_all_profile).performClick();
        shadowOf(AppStart.follow()).clickMenuItem(R.id.action_reminder);
        ProfileReminderActivity screen = (ProfileReminderActivity) AppStart.follow();
        // Opening the screen deletes the reminder whose profile is gone.
        assertTrue(dao().getListProfileReminder().isEmpty());

        addReminder(screen, UNLOCK_ALL, "Sat");
        assertEquals(1, screen.adapter.getItemCount());
        // A reminder for the UNLOCK_ALL row is stored as "unlock_all" and stays in the list, even
        // though it belongs to no profile.
        assertEquals("unlock_all", dao().getListProfileReminder().get(0).getProfileId());
    }

    /** Add button, a profile in the chooser, the given days in the time picker, OK. */
    private static void addReminder(ProfileReminderActivity screen, int profileRow, String... days) {
        // Idling first lets work posted by earlier steps finish before the add button is clicked.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.fb_add_reminder).performClick();
        pickProfile(screen, profileRow);
        for (String day : days) {
            tapDay(screen.timePickerDialog, day);
        }
        // The time picker must appear as a panel before OK is pressed.
        AppStart.assertPanel(screen.timePickerDialog.dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickProfile(ProfileReminderActivity screen, int profileRow) {
        AppStart.assertPanel(screen.chooseProfileDialog.dialog);
        // The click goes to cl_background_item inside the row at profileRow, not to the row
        // itself.
        screen.chooseProfileDialog.rlProfile.findViewHolderForAdapterPosition(profileRow)
                .itemView.findViewById(R.id.cl_background_item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapDay(TimePickerDialog picker, String day) {
        ShadowLooper.idleMainLooper();
        RecyclerView dayList = picker.rvDay;
        // A day row's position is the index of the day in dayNames, so each day string must match
        // an entry exactly; an unknown day gives -1 and no view holder is found.
        dayList.findViewHolderForAdapterPosition(unnamed.ProfileReminderScheduler.dayNames.indexOf(day)).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ProfileReminderAdapter.ProfileViewHolder row(ProfileReminderActivity screen) {
        ShadowLooper.idleMainLooper();
        // Always row 0; each test here keeps at most one reminder on screen.
        return (ProfileReminderAdapter.ProfileViewHolder) screen.rvAllReminder.findViewHolderForAdapterPosition(0);
    }

    private static ProfileReminderDAO dao() {
        return ProfileReminderDatabase.getInstance(AppStart.app()).getProfileReminderDao();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(AppStart.app().getSystemService(AlarmManager.class));
    }
}
