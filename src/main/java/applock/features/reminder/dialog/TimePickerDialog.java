/*
 * Lets the user pick an hour, a minute and a set of weekdays for a ProfileReminder, either a new
 * one or an existing one being edited. initialize drives everything: it builds the two endless
 * number wheels and the seven-column day grid, seeds hour, minute and days from the current time
 * or from the edited entry, positions the wheels and shows the dialog. Scroll listeners write hour
 * and minute whenever a wheel settles, and the day adapter replaces days on each change. Accept
 * rejects a time that clashes with another entry on a shared day; otherwise it hands the choice to
 * SelectionListener.onConfirm and dismisses.
 */
package applock.features.reminder.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.views.PickerLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import unnamed.BaseDialog;
import androidx.recyclerview.widget.PagerSnapHelper;
import unnamed.ProfileReminder;
import unnamed.TimeNumberAdapter;
import unnamed.ToastUtil;
import unnamed.WeekDayAdapter;

public class TimePickerDialog extends BaseDialog {

    public PickerLayoutManager hourLayoutManager;
    @BindView(R.id.rv_hour)
    public RecyclerView rvHour;
    public PagerSnapHelper hourSnapHelper;
    public PickerLayoutManager minuteLayoutManager;
    @BindView(R.id.rv_minute)
    public RecyclerView rvMinute;
    public PagerSnapHelper minuteSnapHelper;

    /**
     * The chosen time. The wheels' scroll listeners keep it current, and accept reads it.
     */
    public int hour, minute;

    public HashSet<String> days;
    public WeekDayAdapter dayAdapter;
    @BindView(R.id.rv_day)
    public RecyclerView rvDay;

    /**
     * Index of the entry being edited, or -1 when adding a new one; it is passed unchanged to
     * onConfirm.
     */
    public int editingIndex = -1;

    /**
     * entry is the reminder being edited, or null for a new one. entries holds every reminder that
     * accept checks for clashes.
     */
    public ProfileReminder entry;
    public List<ProfileReminder> entries;
    public Context context;

    public SelectionListener callback;

    public TimePickerDialog(Context context, SelectionListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    private void scrollMinuteTo(int position) {
        if (rvMinute != null) rvMinute.scrollToPosition(position);
    }

    private void scrollHourTo(int position) {
        if (rvHour != null) rvHour.scrollToPosition(position);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onDismiss() {
        // Reset so that a later showing does not report a stale edit index.
        editingIndex = -1;
    }

    public final void setupMinutePicker() {
        final TimeNumberAdapter adapter = new TimeNumberAdapter(context, false);
        adapter.setNumberOfHeader(60);
        // A tap on a number passes its position to scrollMinuteTo, which jumps the wheel there.
        adapter.setOnItemClickListener(this::scrollMinuteTo);
        minuteLayoutManager = new PickerLayoutManager(context, PickerLayoutManager.VERTICAL, false);
        minuteLayoutManager.setAlphaEnabled(true);
        minuteSnapHelper = new PagerSnapHelper();
        minuteSnapHelper.attachToRecyclerView(rvMinute);
        rvMinute.setLayoutManager(minuteLayoutManager);
        rvMinute.setAdapter(adapter);
        rvMinute.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerView.getLayoutManager() == null) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // map the wheel position back to a minute in 0..59
                    int i = ((PickerLayoutManager) recyclerView.getLayoutManager()).getCenterPosition();
                    // Positions repeat every 60. A remainder of 0 maps to 59 and any other k maps
                    // to k - 1: centre 121 gives k = 1 and minute 0, and centre 120 gives minute
                    // 59.
                    int k = i % 60;
                    if (k == 0) minute = 59;
                    else minute = k - 1;
                }
            }
        });

        rvMinute.startLayoutAnimation();
        // start in the middle so the wheel can scroll endlessly both ways
        minuteLayoutManager.scrollToPosition(Integer.MAX_VALUE / 2);
    }

    public final void setupDayPicker() {
        dayAdapter = new WeekDayAdapter(this.context, true);
        dayAdapter.setListener(new WeekDayAdapter.OnDaySelectionListener() {
            @Override
            public void onSelectionChanged(HashSet<String> days) {
                // Replaces days with the adapter's set, which accept then uses for the clash check
                // and for onConfirm.
                TimePickerDialog.this.days = days;
            }

            @Override
            public void onClear() {

            }
        });

        rvDay.setLayoutManager(new GridLayoutManager(this.context, 7));
        rvDay.setAdapter(dayAdapter);
    }

    public final void setupHourPicker() {
        final TimeNumberAdapter hourAdapter = new TimeNumberAdapter(context, true);
        hourAdapter.setNumberOfHeader(24);
        hourAdapter.setOnItemClickListener(this::scrollHourTo);
        hourLayoutManager = new PickerLayoutManager(context, PickerLayoutManager.VERTICAL, false);
        hourLayoutManager.setAlphaEnabled(true);
        hourSnapHelper = new PagerSnapHelper();
        hourSnapHelper.attachToRecyclerView(rvHour);
        rvHour.setLayoutManager(hourLayoutManager);

        rvHour.setAdapter(hourAdapter);
        rvHour.startLayoutAnimation();
        rvHour.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerView.getLayoutManager() == null) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // map the wheel position back to an hour in 0..23
                    int i = ((PickerLayoutManager) recyclerView.getLayoutManager()).getCenterPosition();
                    // Same mapping with a period of 24: centre 49 gives k = 1 and hour 0, and
                    // centre 48 gives hour 23.
                    int k = i % 24;
                    if (k == 0) hour = 23;
                    else hour = k - 1;
                }
            }
        });
        hourLayoutManager.scrollToPosition(Integer.MAX_VALUE / 2);
    }

    @Override
    public View createView() {
        try {
            View v = View.inflate(getDialogContext(), R.layout.dialog_time_picker, null);
            ButterKnife.bind(this, v);
            return v;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @OnClick({R.id.bt_cancel, R.id.bt_accept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                editingIndex = -1;
                dismiss();
                // Detaching both snap helpers lets the next initialize attach new ones.
                // RecyclerView refuses a SnapHelper while another one is still attached as its
                // fling listener.
                if (minuteSnapHelper != null && hourSnapHelper != null) {
                    hourSnapHelper.attachToRecyclerView(null);
                    minuteSnapHelper.attachToRecyclerView(null);
                }
                break;
            case R.id.bt_accept:
                if (entries != null) {
                    // reject a time that already exists on one of the same days
                    for (ProfileReminder entity : entries) {
                        // The entry being edited is skipped, so keeping its own time and days does
                        // not count as a clash.
                        if (entry != null && entry.getId() == entity.getId())
                            continue;
                        HashSet<String> set = new HashSet<>();
                        set.addAll(days);
                        set.addAll(entity.getDays());
                        // Times are stored as hour * 100 + minute, so 7:05 compares as 705.
                        if (entity.getTime() == hour * 100 + minute) {
                            // A union smaller than the two sizes combined means the sets share a
                            // day. For example, {A, B} with {B} gives 2 < 3, so the time is
                            // rejected and the dialog stays open.
                            if (set.size() < days.size() + entity.getDays().size()) {
                                ToastUtil.showToast(context, context.getString(R.string.time_already_exists));
                                return;
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.onConfirm(entry, editingIndex, hour, minute, days);
                }

                dismiss();
                if (minuteSnapHelper != null && hourSnapHelper != null) {
                    hourSnapHelper.attachToRecyclerView(null);
                    minuteSnapHelper.attachToRecyclerView(null);
                }
                break;
        }
    }

    public void initialize(List<ProfileReminder> entries, ProfileReminder newEntry, int editIndex) {
        try {
            this.entry = newEntry;
            this.entries = entries;
            setupHourPicker();
            setupMinutePicker();
            setupDayPicker();

            if (newEntry == null) {
                Calendar cal = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
                days = new HashSet<>();
            } else {
                editingIndex = editIndex;
                // Decodes the stored time: 1430 gives hour 14 and minute 30.
                hour = newEntry.getTime() / 100;
                minute = newEntry.getTime() % 100;
                // A copy, so the picker's taps leave the reminder's stored days for the cancel.
                days = new HashSet<>(newEntry.getDays());
            }

            if (dayAdapter != null) dayAdapter.setSelectedDays(days);

            if (hourLayoutManager != null && minuteLayoutManager != null) {
                // Moves both wheels to positions offset from the middle by the seeded hour and
                // minute, replacing the plain middle positions set during setup.
                hourLayoutManager.scrollToPosition(Integer.MAX_VALUE / 2 + hour - 16);
                minuteLayoutManager.scrollToPosition(Integer.MAX_VALUE / 2 + minute - 4);
            }
            show();
        } catch (Exception e) {
            // If anything earlier throws, show() is skipped and the failure is only printed.
            e.printStackTrace();
        }


    }

    public interface SelectionListener {
        /**
         * info and editingIndex are the edited entry and its index, or null and -1 for a new
         * reminder.
         */
        void onConfirm(ProfileReminder info, int editingIndex, int hour, int minute, HashSet<String> days);
    }


}
