/*
 * Lists scheduled profile reminders and lets the user add, edit, toggle and swipe-delete them,
 * keeping three stores in step: the Room table behind ProfileReminderDAO, the adapter's list, and
 * alarms set through ProfileReminderScheduler. Adding goes through two dialogs:
 * ChooseProfileDialog puts the chosen profile into pendingReminder, then TimePickerDialog returns
 * hour, minute and days to saveReminder, which inserts or rewrites the row and reschedules.
 * selectedPosition tells the profile chooser whether it is editing an existing row (an index) or
 * starting a new reminder (-1). Times are stored as hour*100+minute, and a reminder with all seven
 * days uses one daily alarm while fewer days get one weekly alarm each. Reminder and profile lists
 * load on an IO thread with RxJava and are applied on the main thread.
 */
package applock.features.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.ProfileListActivity;
import applock.features.reminder.dialog.ChooseProfileDialog;
import applock.features.reminder.dialog.TimePickerDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.room.ProfileReminderDAO;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;

import unnamed.BaseActivity;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;
import androidx.recyclerview.widget.ItemTouchHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProfileReminder;
import unnamed.ProfileReminderAdapter;
import unnamed.ProfileReminderScheduler;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import unnamed.SwipeCallback;
import unnamed.SwipeListener;

public class ProfileReminderActivity extends BaseActivity implements ProfileReminderAdapter.ProfileActionListener {
    @BindView(R.id.rv_all_reminder)
    public RecyclerView rvAllReminder;
    @BindView(R.id.view_empty)
    public ConstraintLayout viewEmpty;
    /**
     * Holds the reminders shown; swipe delete, edit and the time picker all index into its list by
     * adapter position.
     */
    public ProfileReminderAdapter adapter;
    public ChooseProfileDialog chooseProfileDialog;
    public TimePickerDialog timePickerDialog;
    /**
     * Index of the row whose profile is being changed; -1 means the next profile choice starts a
     * new reminder.
     */
    public int selectedPosition = -1;
    /**
     * Built when a profile is chosen for a new reminder and consumed by saveReminder when the time
     * picker returns no existing reminder.
     */
    public ProfileReminder pendingReminder;

    /**
     * Only the profile-list load stores its subscription here; onDestroy disposes it.
     */
    public Disposable disposable;

    /**
     * Set for 1500 ms after the time picker opens, so a second tap in that window does nothing.
     */
    public boolean isDelayPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_reminder;
    }

    @OnClick(R.id.fb_add_reminder)
    public void onViewClicked() {
        if (chooseProfileDialog != null) {
            chooseProfileDialog.showDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: refreshReminders' result goes into the adapter it creates, and
        // setupSwipeToDelete needs the RecyclerView it configures.
        initView();
        refreshReminders();
        setupSwipeToDelete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads profiles on every resume, so one created in ProfileListActivity shows up in the
        // chooser on return.
        refreshProfileList();
    }

    private void resetDelayFlag() {
        isDelayPending = false;
    }

    private void clearSelectedPosition() {
        selectedPosition = -1;
    }

    public final void initView() {
        tvTitle.setText(R.string.set_timer);
        createTimePickerDialog();
        // Only builds the chooser; it is shown later on a click.
        showChooseProfileDialog();

        adapter = new ProfileReminderAdapter(this);
        adapter.setListener(this);

        rvAllReminder.setLayoutManager(new LinearLayoutManager(this));
        rvAllReminder.setAdapter(adapter);
    }

    public final void setupSwipeToDelete() {
        SwipeCallback callback = new SwipeCallback(new SwipeListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction) {
                if (viewHolder instanceof ProfileReminderAdapter.ProfileViewHolder) {
                    // The swipe only opens a confirm dialog; the row stays in the list until the
                    // user accepts.
                    CustomizeDialog customizeDialog = new CustomizeDialog(ProfileReminderActivity.this);
                    customizeDialog.setTitleRes(R.string.remove_reminder_title);
                    customizeDialog.setMessageRes(R.string.delete_dialog_title);
                    customizeDialog.setDenyRes(R.string.cancel);
                    customizeDialog.setAllowRes(R.string.remove_item_password_safe_hint);
                    customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                        @Override
                        public void onAccept() {
                            if (adapter == null || adapter.getProfiles() == null) {
                                return;
                            }
                            List<ProfileReminder> profiles = adapter.getProfiles();
                            // Takes the reminder before removing it, since its id, time and days
                            // are needed to cancel its alarms after the row is gone.
                            ProfileReminder reminder = profiles.get(position);

                            profiles.remove(position);
                            adapter.refreshData();

                            ProfileReminderDatabase.getInstance(ProfileReminderActivity.this)
                                    .getProfileReminderDao().deleteProfileReminderModel(reminder);

                            // Seven days means it was scheduled as one daily alarm; otherwise it
                            // has one weekly alarm per day. Example: time 730 gives 730/100 = 7
                            // and 730%100 = 30, so the 7:30 alarm is cancelled.
                            if (reminder.getDays().size() == 7) {
                                ProfileReminderScheduler.cancelDaily(
                                        ProfileReminderActivity.this,
                                        reminder.getId(),
                                        reminder.getTime()  / 100,
                                        reminder.getTime()  % 100);

                            } else {
                                for (String day : reminder.getDays()) {
                                    int pos = getDayIndex(day);
                                    ProfileReminderScheduler.cancelWeekly(
                                            ProfileReminderActivity.this,
                                            reminder.getId(),
                                            pos,
                                            reminder.getTime() / 100,
                                            reminder.getTime() % 100);
                                }
                            }

                            if (profiles.isEmpty() && viewEmpty != null) {
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                viewEmpty.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (adapter != null) {
                                // Redraws the list with the row still in it, since nothing was
                                // removed.
                                adapter.refreshData();
                            }
                        }
                    });
                    customizeDialog.showDialog();
                }
            }

            @Override
            public void onMove(int i, int i1) {

            }
        });
        callback.enableSwipe();
        rvAllReminder.setOnFlingListener(null);
        // ItemTouchHelper delivers swipes to the callback above; enableSwipe turns swiping on
        // before it is attached.
        new ItemTouchHelper(callback).attachToRecyclerView(rvAllReminder);
    }


    @Override
    public void onTitleClick(ProfileReminder profile, int position) {
        if (chooseProfileDialog != null) {
            // Remembers which row to update; the chooser's callback reads it when a profile is
            // picked.
            selectedPosition = position;
            chooseProfileDialog.showDialog();
        }
    }

    @Override
    public void onTimeClick(ProfileReminder profile, int position) {
        // Opens the picker for this row unless another open happened in the last 1500 ms.
        if ((timePickerDialog != null && !isDelayPending)) {
            isDelayPending = true;
            // The Handler is created on the main thread, so the flag resets there after 1.5 s.
            new Handler().postDelayed(() -> resetDelayFlag(), 1500);

            timePickerDialog.initialize(adapter.getProfiles(), profile, position);
        }
    }

    @Override
    public void onStatusChange(ProfileReminder profileReminder, boolean isEnable) {
        // The row is saved first, whatever the new state, then alarms are set or cancelled from
        // its current days and time.
        ProfileReminderDatabase.getInstance(this).getProfileReminderDao()
                .update(profileReminder);
        if (isEnable) {
            // Example: days {Mon, Wed} and time 1430 give two weekly alarms at 14:30 with day
            // indexes Calendar.MONDAY and Calendar.WEDNESDAY; all seven days give one daily alarm
            // at 14:30.
            if (profileReminder.getDays().size() == 7) {
                ProfileReminderScheduler.scheduleDaily(
                        this,
                        profileReminder.getId(),
                        profileReminder.getTime() / 100,
                        profileReminder.getTime() % 100);
            } else {
                for (String day : profileReminder.getDays()) {
                    int position = getDayIndex(day);
                    ProfileReminderScheduler.scheduleWeekly(
                            this,
                            profileReminder.getId(),
                            position,
                            profileReminder.getTime() / 100,
                            profileReminder.getTime() % 100);
                }
            }
        } else {
            if (profileReminder.getDays().size() == 7) {
                ProfileReminderScheduler.cancelDaily(
                        this,
                        profileReminder.getId(),
                        profileReminder.getTime() / 100,
                        profileReminder.getTime() % 100);
            } else {
                for (String day : profileReminder.getDays()) {
                    int position = getDayIndex(day);
                    ProfileReminderScheduler.cancelWeekly(
                            this,
                            profileReminder.getId(),
                            position,
                            profileReminder.getTime() / 100,
                            profileReminder.getTime() % 100);
                }
            }
        }
    }

    public final void showChooseProfileDialog() {
        chooseProfileDialog = new ChooseProfileDialog(this,
                (profileInfo, newProfle) -> {
                    if (newProfle) {
                        Intent i = new Intent(ProfileReminderActivity.this, ProfileListActivity.class);
                        i.putExtra("k_intent_from_activity", ProfileReminderActivity.class.getName());
                        startActivity(i);
                    } else {
                        // A row index here means editing: the row is rewritten only if the chosen
                        // profile differs from its current one.
                        if (selectedPosition >= 0) {
                            ProfileReminder profileReminder = adapter.getProfiles().get(selectedPosition);

                            // TextUtils.equals treats two nulls as equal, so a null id against a
                            // null id counts as no change.
                            if (!TextUtils.equals(profileInfo.getId(), profileReminder.getProfileId())) {
                                profileReminder.setProfileId(profileInfo.getId());
                                profileReminder.setProfileName(profileInfo.getNameDefault());
                                // Style is optional; without one the reminder keeps its previous
                                // style name.
                                if (profileInfo.getStyle() != null) {
                                    profileReminder.setStyleName(profileInfo.getStyle().getNameStyle());
                                }
                                adapter.refreshData();
                                ProfileReminderDatabase.getInstance(ProfileReminderActivity.this)
                                        .getProfileReminderDao().update(profileReminder);
                            }

                            // Reset so the next choice starts a new reminder.
                            selectedPosition = -1;
                            if (chooseProfileDialog != null) chooseProfileDialog.dismissDialog();
                        } else {
                            selectedPosition = -1;
                            // New reminder: its profile is held until the time picker supplies
                            // time and days.
                            pendingReminder = new ProfileReminder();
                            pendingReminder.setProfileId(profileInfo.getId());
                            pendingReminder.setProfileName(profileInfo.getNameDefault());
                            if (profileInfo.getStyle() != null) {
                                pendingReminder.setStyleName(profileInfo.getStyle().getNameStyle());
                            }

                            if (chooseProfileDialog != null) chooseProfileDialog.dismissDialog();

                            if (timePickerDialog != null && !isDelayPending) {
                                isDelayPending = true;
                                new Handler().postDelayed(() -> clearDelayFlag(), 1500);

                                // A null reminder and -1 position tell the picker this is a new
                                // entry, so saveReminder takes the pendingReminder branch.
                                timePickerDialog.initialize(adapter.getProfiles(), null, -1);
                            }
                        }
                    }
                });

        // When the dialog fires this callback, any pending row edit is dropped.
        chooseProfileDialog.setCallback(this::clearSelectedPosition);
    }

    private void clearDelayFlag() {
        isDelayPending = false;
    }


    public final void refreshProfileList() {
        // Errors are ignored, leaving the chooser with its previous list.
        Single.<List<ProfileInfo>>create(emitter -> loadProfiles(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ProfileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<ProfileInfo> profileInfos) {
                        if (chooseProfileDialog != null) {
                            chooseProfileDialog.setProfiles(profileInfos);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    private void loadProfiles(SingleEmitter<List<ProfileInfo>> emitter) throws Exception {
        List<ProfileInfo> items = new ArrayList<>();
        // Without premium the list holds at most 3 entries: unlock all plus the first two stored
        // profiles.
        final int MAX_PROFILE = 3;
        // the "unlock all" entry comes first
        items.add(new ProfileInfo().setName(getString(R.string.unlock_all)).setId("unlock_all"));
        for (ProfileInfo profileInfo : Prefs.getInstance(this).getListProfileInfo()) {
            // Marks the profile that Prefs records as currently selected.
            profileInfo.setSelected(TextUtils.equals(profileInfo.getId(), Prefs.getInstance(this).getProfileCurrentSelected()));
            items.add(profileInfo);
            if(!Prefs.getInstance(this).isActiveUserPremium()) {
                // Checked after adding, so the entry that reaches 3 is kept and the loop then
                // stops.
                if(items.size() >= MAX_PROFILE) break;
            }
        }
        emitter.onSuccess(items);
    }

    public final void refreshReminders() {
        Single.<List<ProfileReminder>>create(emitter -> loadReminders(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ProfileReminder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ProfileReminder> profileReminders) {
                        if (profileReminders == null) return;
                        // setProfiles replaces the adapter's list, which later swipe and edit
                        // positions index into.
                        adapter.setProfiles(profileReminders);
                        if (profileReminders.isEmpty() && viewEmpty != null) {
                            viewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            viewEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Reminders whose profile id is no longer in Prefs (other than "unlock_all") are deleted from
     * the database and left out.
     * The rest are synced with their profile's name and style.
     */
    private void loadReminders(SingleEmitter<List<ProfileReminder>> emitter) throws Exception {
        List<ProfileReminder> reminders = new ArrayList<>();
        try {
            HashSet<String> ids = new HashSet<>();
            ProfileReminderDAO dao = ProfileReminderDatabase.getInstance(this)
                    .getProfileReminderDao();
            List<ProfileReminder> allReminders = dao.getListProfileReminder();

            List<ProfileInfo> profiles = Prefs.getInstance(this).getListProfileInfo();
            // Builds a set of live profile ids for a constant-time check of each reminder.
            for (ProfileInfo profile : Prefs.getInstance(this).getListProfileInfo()) {
                ids.add(profile.getId());
            }
            // The chooser's "unlock all" entry is no stored profile, but its reminders stay.
            ids.add("unlock_all");


            for (ProfileReminder reminder : allReminders) {
                if (ids.contains(reminder.getProfileId())) {
                    // Kept reminders may first be rewritten in the database if their profile's
                    // name changed.
                    syncReminderWithProfile(profiles, reminder, dao);
                    reminders.add(reminder);
                } else {
                    // Deletion runs on the IO thread inside the load, so orphaned rows are removed
                    // whenever the list is refreshed.
                    dao.deleteProfileReminderModel(reminder);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
        emitter.onSuccess(reminders);
    }

    /**
     * Finds the reminder's profile by id and, when the stored name differs from profile.getName(),
     * copies getNameDefault and the style name and saves the row; the first id match ends the
     * search. With no match the reminder is left untouched.
     */
    public final void syncReminderWithProfile(List<ProfileInfo> profiles, ProfileReminder reminder, ProfileReminderDAO dao) {
        for (ProfileInfo profile : profiles) {
            if (TextUtils.equals(reminder.getProfileId(), profile.getId())) {
                if (!TextUtils.equals(reminder.getProfileName(), profile.getName())) {
                    reminder.setProfileName(profile.getNameDefault());
                    if (profile.getStyle() != null) {
                        reminder.setStyleName(profile.getStyle().getNameStyle());
                    }
                    dao.update(reminder);
                }
                break;
            }
        }
    }

    public final void createTimePickerDialog() {
        timePickerDialog = new TimePickerDialog(this, (profile, position, hour, min, days) -> {
            saveReminder(profile, position, hour, min, days);
        });
    }

    private void saveReminder(ProfileReminder existing, int position, int hour, int min, HashSet<String> days) {
        if (existing == null) {
            // No existing reminder means a new one built from the profile picked earlier; without
            // one nothing is saved.
            ProfileReminder toAdd = pendingReminder;
            if (toAdd == null) return;
            // Example: 9:05 is stored as 905.
            toAdd.setTime(hour * 100 + min);
            toAdd.setDays(days);
            toAdd.setEnabled(true);
            long inserted = ProfileReminderDatabase.getInstance(this)
                    .getProfileReminderDao().insertData(toAdd);
            if (days.size() == 7) {
                // The row id returned by the insert, cast to int, serves as the alarm id.
                ProfileReminderScheduler.scheduleDaily(this, (int) inserted, hour, min);
            } else {
                for (String day : days) {
                    int pos = getDayIndex(day);
                    // One alarm per selected day, all sharing the same id but differing in day
                    // index.
                    ProfileReminderScheduler.scheduleWeekly(this, (int) inserted, pos, hour, min);
                }
            }
        } else {
            // Cancel old schedules, then reschedule if enabled
            if (existing.getDays().size() == 7) {
                // Must run before time and days are overwritten, because cancelling needs the old
                // values the alarms were set with.
                ProfileReminderScheduler.cancelDaily(
                        this,
                        existing.getId(),
                        existing.getTime() / 100,
                        existing.getTime() % 100);
            } else {
                for (String day : existing.getDays()) {
                    int pos = getDayIndex(day);
                    ProfileReminderScheduler.cancelWeekly(
                            this,
                            existing.getId(),
                            pos,
                            existing.getTime() / 100,
                            existing.getTime() % 100);
                }
            }

            existing.setTime(hour * 100 + min);
            existing.setDays(days);
            // Saves the reminder and, when enabled, schedules it by the new days and time.
            onStatusChange(existing, existing.isEnabled());
        }

        // Reloads from the database so the list reflects the insert or edit.
        refreshReminders();
    }

    /**
     * Maps three-letter day names to Calendar constants, Sunday 1 through Saturday 7; any other
     * string yields 0.
     */
    public final int getDayIndex(String day) {
        if (TextUtils.equals(day, "Sun")) {
            return Calendar.SUNDAY;
        } else if (TextUtils.equals(day, "Mon")) {
            return Calendar.MONDAY;
        } else if (TextUtils.equals(day, "Tue")) {
            return Calendar.TUESDAY;
        } else if (TextUtils.equals(day, "Wed")) {
            return Calendar.WEDNESDAY;
        } else if (TextUtils.equals(day, "Thu")) {
            return Calendar.THURSDAY;
        } else if (TextUtils.equals(day, "Fri")) {
            return Calendar.FRIDAY;
        } else if (TextUtils.equals(day, "Sat")) {
            return Calendar.SATURDAY;
        } else {
            return 0;
        }
    }
}
