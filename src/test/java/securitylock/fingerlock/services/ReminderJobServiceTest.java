/*
 * Tests the reminder job. A returning user has job 135 scheduled for ReminderJobService. Running
 * the job posts notification 20, whose content intent opens the PIN gate; the correct PIN then
 * leads to the screen the reminder names. Which screen is named depends on the features already
 * enabled and on how many reminders have gone out. After the fifth reminder, no further job is
 * scheduled.
 */
package securitylock.fingerlock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.features.intruder.IntruderSetupActivity;
import securitylock.fingerlock.pref.Prefs;
import securitymessage.privacyprotection.features.MessageManagerActivity;

@RunWith(AppTestRunner.class)
public class ReminderJobServiceTest {

    @Test
    public void reminderOpensTheGateThenTheScreenItNames() {
        AppStart.returningUser("1234");
        // Job 135 is expected to be pending as soon as the returning user's start has run, before
        // any reminder is shown.
        JobInfo job = jobs().getPendingJob(135);
        assertEquals(ReminderJobService.class.getName(), job.getService().getClassName());

        Notification notification = runJob();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SetupPasswordActivity.class.getName(), open.getComponent().getClassName());
        // The reminder never opens its target directly: it opens SetupPasswordActivity, and only a
        // correct PIN moves on.
        Activity gate = AppStart.open(open);
        AppStart.typePin(gate, "1234");
        assertEquals(IntruderSetupActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // The next one comes two days later.
        assertEquals(2 * DateUtils.DAY_IN_MILLIS, jobs().getPendingJob(135).getMinLatencyMillis());
    }

    @Test
    public void messageSecurityReminderOpensItsScreenAndTheFifthIsTheLast() {
        AppStart.returningUser("1234");
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // With intruder detection and the lock screen already on, those reminders are passed over
        // and message security is the one named.
        prefs.enabledDetectingIntruder(true);
        prefs.enabledLockscreen(true);
        // The counter is set to 4, so this run is the fifth reminder.
        prefs.setNumberPushNotify(4);

        Activity gate = AppStart.open(shadowOf(runJob().contentIntent).getSavedIntent());
        AppStart.typePin(gate, "1234");
        assertEquals(MessageManagerActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // Once the fifth reminder has run, job 135 is no longer pending; the two-day rescheduling
        // of the first test does not happen.
        assertNull(jobs().getPendingJob(135));
    }

    /**
     * Shared by both tests to read the jobs the app has scheduled.
     */
    private static JobScheduler jobs() {
        return (JobScheduler) AppStart.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** Runs job 135 as the scheduler would and returns the notification it posted. */
    private static Notification runJob() {
        // setupService builds and creates the service. onStartJob gets null parameters, so the job
        // must not need them to post its notification.
        Robolectric.setupService(ReminderJobService.class).onStartJob(null);
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by notification id 20; the assert fails the test if nothing
        // was posted under that id.
        Notification notification = shadowOf(manager).getNotification(20);
        assertTrue(notification != null);
        return notification;
    }
}
