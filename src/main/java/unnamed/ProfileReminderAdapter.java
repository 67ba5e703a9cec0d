/*
 * Binds a list of reminder profiles to RecyclerView rows. Each row shows a colour marker, a name,
 * a time, an enable switch and a grid of week days. Row taps, time taps, switch changes and a
 * clear in the day grid are forwarded to one ProfileActionListener, if one is set, together with
 * the profile and its bound position. The enable switch also writes the new state into the profile
 * before the listener hears of it, so the adapter's list already holds the change.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.views.CircleView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.views.CustomFontTextView;

public class ProfileReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ProfileActionListener listener;
    /**
     * Null until setProfiles receives a non-null list; while it is null, the adapter reports zero
     * items.
     */
    public List<ProfileReminder> profiles;
    public LayoutInflater inflater;
    public Context context;

    public ProfileReminderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reminder_profile, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(profiles == null) return;
        ProfileReminder profile = profiles.get(position);
        ProfileViewHolder appHolder = (ProfileViewHolder)holder;
        appHolder.bind(profile, position);
    }

    @Override
    public int getItemCount() {
        if(profiles == null) return 0;
        return profiles.size();
    }

    public List<ProfileReminder> getProfiles() {
        return profiles;
    }

    /**
     * A null list is ignored, which keeps the previous data and skips the refresh.
     */
    public void setProfiles(List<ProfileReminder> profiles) {
        if(profiles == null) return;
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row from the current list without replacing that list.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of one row; they are looked up once when the row is created, then rebound
     * for each position it shows.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout foreground;
        public LinearLayout titleLayout;
        public CircleView colorView;
        public CustomFontTextView nameView;
        public CustomFontTextView timeView;
        public View spaceBottom;
        public Switch statusSwitch;
        public RecyclerView timerList;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            foreground = itemView.findViewById(R.id.view_foreground);
            titleLayout = itemView.findViewById(R.id.ll_title_profile);
            colorView = itemView.findViewById(R.id.cv_color);
            nameView = itemView.findViewById(R.id.tv_profile_name);
            timeView = itemView.findViewById(R.id.tv_time_reminder);
            spaceBottom = itemView.findViewById(R.id.view_space_bot);
            statusSwitch = itemView.findViewById(R.id.sw_status);
            timerList = itemView.findViewById(R.id.rv_timer);
        }

        public void bind(ProfileReminder profile, int position) {
            if(profile == null) return;
            // Only the last row shows the bottom spacer: with 5 profiles, position 4 is VISIBLE
            // and positions 0 to 3 are GONE.
            spaceBottom.setVisibility(position == profiles.size()-1 ? View.VISIBLE : View.GONE);
            try{
                // The colour resource is looked up by name, so a style name of "blue" gives
                // "color_profile_blue". An empty style name, or any failure in the lookup, falls
                // back to black.
                if(!TextUtils.isEmpty(profile.getStyleName())) {
                    String colorName = "color_profile_"+profile.getStyleName();
                    int resColorId = ResourceUtils.getColorResId(context, colorName);
                    int color = ContextCompat.getColor(context, resColorId);
                    colorView.setBackgroundColor(color);
                } else {
                    colorView.setBackgroundColor(context.getResources().getColor(securitymessage.privacyprotection.R.color.black));
                }
            }catch (Exception e) {
                e.printStackTrace();
                colorView.setBackgroundColor(context.getResources().getColor(securitymessage.privacyprotection.R.color.black));
            }
            // Each lambda captures the position at bind time, so a listener receives that value
            // even if the list later shifts without a rebind.
            titleLayout.setOnClickListener(v-> onTitleClick(profile, position, v));
            nameView.setText(profile.getProfileName());
            // getTime holds hours times 100 plus minutes, so 930 gives "09:30" and 1745 gives
            // "17:45".
            String timeString = String.format("%02d", (profile.getTime()/100))+":"
                    + String.format("%02d", (profile.getTime()%100));
            timeView.setText(timeString);
            timeView.setOnClickListener(v-> onTimeClick(profile, position, v));
            // The listener is cleared before setChecked so that a recycled row's earlier listener
            // does not fire for the old profile when the new state is set.
            statusSwitch.setOnCheckedChangeListener(null);
            statusSwitch.setChecked(profile.isEnabled());
            statusSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onStatusChanged(profile, buttonView, isChecked));
            //map timer
            WeekDayAdapter adapter = new WeekDayAdapter(context, false);
            // A new WeekDayAdapter is made on every bind. Clearing its selection is forwarded as a
            // time click, while selection changes are ignored.
            adapter.setListener(new WeekDayAdapter.OnDaySelectionListener() {
                @Override
                public void onSelectionChanged(HashSet<String> selections) { }

                @Override
                public void onClear() {
                    if(listener != null){
                        listener.onTimeClick(profile, position);
                    }
                }
            });
            // On each bind the day grid gets a new layout manager with span count 7 and the new
            // adapter, and only then receives the profile's days.
            timerList.setLayoutManager(new GridLayoutManager(context, 7));
            timerList.setAdapter(adapter);
            adapter.setSelectedDays(profile.getDays());
        }

        private void onTitleClick(ProfileReminder profile, int position, View v){
            if(listener != null){
                listener.onTitleClick(profile, position);
            }
        }

        private void onTimeClick(ProfileReminder profile, int position, View v){
            if(listener != null){
                listener.onTimeClick(profile, position);
            }
        }

        /**
         * The profile is updated even when no listener is set.
         */
        private void onStatusChanged(ProfileReminder profile, CompoundButton buttonView, boolean isChecked) {
            profile.setEnabled(isChecked);
            if(listener != null){
                listener.onStatusChange(profile, isChecked);
            }
        }
    }

    public interface ProfileActionListener{
        void onTitleClick(ProfileReminder profile, int position);
        void onTimeClick(ProfileReminder profile, int position);
        void onStatusChange(ProfileReminder profile, boolean isChecked);
    }
}
