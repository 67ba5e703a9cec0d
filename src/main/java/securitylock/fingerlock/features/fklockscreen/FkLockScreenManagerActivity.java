/*
 * Shows a two-column grid of fake lock screen types with an on/off switch backed by Prefs.
 * initView wires the ad slot, switch and adapter, builds the list with initData and then handles
 * the launching intent; the list is rebuilt whenever the switch flips or a success extra arrives.
 * Tapping a cell starts that type's activity with its key in "k_from_activity_fk_screen", and a
 * screen activity that comes back with "k_fk_lock_screen_success" set to true forces the feature
 * on. Back and toolbar presses go to the ad lifecycle first, which may consume them.
 */
package securitylock.fingerlock.features.fklockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.callback.AdFkLockLifecycle;
import securitylock.fingerlock.features.fklockscreen.callcover.CallCoverActivity;
import securitylock.fingerlock.features.fklockscreen.forcestop.ForceStopActivity;
import securitylock.fingerlock.features.fklockscreen.nointernet.NonNetworkActivity;
import securitylock.fingerlock.features.mediapicker.MediaFolderActivity;
import securitylock.fingerlock.models.FkScreenType;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;

public class FkLockScreenManagerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public FkScreenApdater adapter;
    public List<FkScreenType> screenTypes;
    public SwitchCompat onOffSwitch;
    public TextView onOffText;
    public AdFkLockLifecycle adLifecycle;
    public ViewGroup loadingContainer;
    /**
     * Holds the success extra of the last handled intent and is reset to false in onPause.
     */
    public boolean fkSuccess;
    /**
     * Counts the success intents this instance has handled, starting from zero on each creation.
     */
    public int successCount = 0;

    @Override
    public int layout() {
        return R.layout.activity_fk_lock_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onOffText.setText(isChecked ? getString(R.string.on) : getString(R.string.off));
        // The switch state is stored before initData, so the rebuilt FkScreenType objects, which
        // receive this context, are created after Prefs holds the new value.
        Prefs.getInstance(this).setOnOffFkScreen(isChecked);
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when an existing instance receives a new start, for example from returnToManager
        // in a screen activity; a fresh instance handles its intent at the end of initView
        // instead.
        handleIntent(intent);
    }

    public final void setupAd() {
        ViewGroup root = (ViewGroup) findViewById(R.id.fl_ad_container);
        // The ad manager may return no lifecycle and the layout may lack the container; in either
        // case no ad is set up.
        if (adLifecycle != null && root != null) {
            adLifecycle.onActivityCreated(this, root);
        }
    }

    public final void openScreen(int position) {
        // position indexes screenTypes, the same list handed to the adapter, so a cell and its
        // entry match; for example, position 2 opens MediaFolderActivity with the key
        // "Crach_Screen_Fk".
        Intent intent = new Intent(this, screenTypes.get(position).getNextActivity());
        intent.putExtra("k_from_activity_fk_screen", screenTypes.get(position).getKey());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLifecycle != null) {
            adLifecycle.onActivityResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fkSuccess = false;
    }

    @Override
    public void onToolBarClick() {
        goBack();
    }

    public void initView() {
        tvTitle.setText(getString(R.string.fk_lock_screen_title));
        adLifecycle = AppLockManager.getInstance(this).getAdFkLockScreenChange();
        setupAd();
        loadingContainer = (ViewGroup) findViewById(R.id.ll_ad_loading);
        onOffSwitch = (SwitchCompat) findViewById(R.id.sc_on_off);
        onOffText = (TextView) findViewById(R.id.tv_on_off);
        // The saved state is applied before the listener is attached, so this restore does not
        // call onCheckedChanged, which would write Prefs and rebuild the list.
        onOffSwitch.setChecked(Prefs.getInstance(this).isOnOffFkScreen());
        onOffText.setText(Prefs.getInstance(this).isOnOffFkScreen() ? getString(R.string.on) : getString(R.string.off));
        onOffSwitch.setOnCheckedChangeListener(this);

        // The adapter must exist before initData runs, because initData hands it the list.
        adapter = new FkScreenApdater(this);
        adapter.setOnClickItemListener(new FkScreenApdater.OnClickItemFkScreen() {
            @Override
            public void onClick(int position) {
                openScreen(position);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list_fk_screen);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        initData();
        // This runs after the listener is attached, so a success intent that turns the switch from
        // off to on also goes through onCheckedChanged and updates the on/off text.
        handleIntent(getIntent());
    }

    public final void initData() {
        // A new list is built on each call, and its order fixes the grid order that openScreen
        // relies on; the crash screen and picture cover entries both open MediaFolderActivity and
        // differ only by key, name and image.
        screenTypes = new ArrayList<>();
        screenTypes.add(new FkScreenType(this, getString(R.string.no_internet_name),
                "Connection_Internet_Fk", 0, R.drawable.bg_fk_no_connect,
                NonNetworkActivity.class));
        screenTypes.add(new FkScreenType(this, getString(R.string.force_stop_name),
                "Force_Stop_Fk", 0, R.drawable.bg_fk_force_stop,
                ForceStopActivity.class));
        screenTypes.add(new FkScreenType(this, getString(R.string.crash_screen_name),
                "Crach_Screen_Fk", 200, R.drawable.bg_fk_crash_screen,
                MediaFolderActivity.class));
        screenTypes.add(new FkScreenType(this, getString(R.string.voice_call_name),
                "Call_Cover_Fk", 200, R.drawable.bg_fk_voice_call,
                CallCoverActivity.class));
        screenTypes.add(new FkScreenType(this, getString(R.string.picture_cover_name),
                "Picture_Cover_Fk", 200, R.drawable.bg_fk_picture,
                MediaFolderActivity.class));
        adapter.setItems(screenTypes);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        } else {
            // A missing extra reads as false, so ordinary launches return here without changing
            // any state.
            fkSuccess = intent.getBooleanExtra("k_fk_lock_screen_success", false);
            if (!fkSuccess) {
                return;
            }
        }

        if (null != onOffSwitch) {
            onOffSwitch.setChecked(true);
        }
        // The preference is also written directly because setChecked fires onCheckedChanged only
        // when the state actually changes.
        Prefs.getInstance(this).setOnOffFkScreen(true);
        successCount++;
        initData();
    }

    public final void goBack() {
        // A true return means the ad side has taken over the back press, and the activity stays
        // open.
        if (adLifecycle != null && adLifecycle.onActivityBackPress(this)) {
            return;
        }
        // This calls the superclass directly; calling this.onBackPressed would re-enter goBack.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
