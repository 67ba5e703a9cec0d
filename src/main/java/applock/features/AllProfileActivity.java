/*
 * Lists the stored lock profiles and lets the user pick one as the active profile, add apps to a
 * profile, delete it, open its details or pin a home-screen shortcut. Profiles load from Prefs on
 * a background thread, and the one whose id matches the stored current selection is marked
 * selected. Users without premium see only the first two. Selecting or clearing a profile rewrites
 * the locked-app set in Prefs and broadcasts both the profile change and the new set. Event-bus
 * events and OK results from the details screen reload the list, and leaving may first show an
 * interstitial, with finishing deferred to the next onResume.
 */
package applock.features;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.ProfileMenuAdapter;
import applock.features.model.PremiumActiveEvent;
import applock.features.model.ProfileCreateEvent;
import applock.features.reminder.ProfileReminderActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.EventUpdateProfile;

import androidx.core.app.ActivityOptionsCompat;
import unnamed.AdManager;
import unnamed.BaseActivity;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.Experiments;
import unnamed.ImageUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ShortcutHelper;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

public class AllProfileActivity extends BaseActivity implements ProfileMenuAdapter.ItemClickListener, ProfileMenuAdapter.ProfileActionListener {

    /**
     * Created in initView; a load result that arrives while it is null is dropped.
     */
    public ProfileMenuAdapter adapter;
    @BindView(R.id.rv_all_profile)
    public RecyclerView rvAllProfile;
    @BindView(R.id.constrain_layout)
    public ConstraintLayout constrainLayout;
    @BindView(R.id.native_profile)
    public RelativeLayout nativeProfile;

    /**
     * Replaced on every successful load; positions reported by the adapter callbacks are used as
     * indexes into this list.
     */
    public List<ProfileInfo> profiles;
    /**
     * Read from Prefs on each successful load and null until the first one completes, so
     * applyProfileSelection does nothing before then.
     */
    public HashSet<String> lockedApps;
    /**
     * Position whose app list is being extended through AppsAddActivity; -1 means no add flow has
     * started.
     */
    public int selectedPosition = -1;

    /**
     * Subscription of the most recent load, overwritten by each initData call and disposed in
     * onDestroy.
     */
    public Disposable disposable;

    /**
     * Set when back shows an interstitial, so onResume finishes the screen once the ad is closed.
     */
    public boolean pendingBackHome;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData because onSuccess needs the adapter it creates.
        initAd();
        initView();
        initData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reminder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_reminder){
            startActivity(new Intent(AllProfileActivity.this, ProfileReminderActivity.class));
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void initAd() {
        if (nativeProfile != null) {
            AdManager.NativeAdHolder.loadNativeAd(this, nativeProfile, "nt_all_profile", true);
        }
    }

    public final void initData() {
        // loadProfiles runs on the io scheduler and the list is delivered on the main thread.
        Single.<List<ProfileInfo>>create(emitter -> loadProfiles(emitter))
                .subscribeOn(Schedulers.io()) // subscribe on background thread  chạy trên luồng ngầm
                .observeOn(AndroidSchedulers.mainThread()) // observe on main thread chạy trên luống chính
                .subscribe(new SingleObserver<List<ProfileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AllProfileActivity.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(List<ProfileInfo> data) {
                        if (data == null || AllProfileActivity.this.adapter == null) return;
                        profiles = data;
                        // Re-read on each load so later toggles start from the stored set, not
                        // from a stale copy.
                        lockedApps = Prefs.getInstance(AllProfileActivity.this).lockedApps();
                        adapter.setProfiles(data);

                    }

                    @Override
                    public void onError(Throwable e) {
                        //Lưu ý, rơi vào onError là tự hủy
                    }
                });
    }


    /**
     * Non-premium example: with five stored profiles, the first is added (size 1, loop continues),
     * then the second (size 2, break), so two are emitted; for premium users the continue skips
     * the limit and all five are emitted.
     */
    private void loadProfiles(SingleEmitter<List<ProfileInfo>> emitter) throws Exception {
        List<ProfileInfo> profiles = new ArrayList<>();
        List<ProfileInfo> profileInfos = Prefs.getInstance(this).getListProfileInfo();
        String idProfileSelected = Prefs.getInstance(this).getProfileCurrentSelected();
        for (ProfileInfo proFile : profileInfos) {
            // Marks only the profile whose id equals the stored selection, so the list reflects
            // the persisted choice.
            proFile.setSelected(TextUtils.equals(proFile.getId(), idProfileSelected));
            profiles.add(proFile);
            if (Prefs.getInstance(this).isActiveUserPremium())
                continue;
            if (profiles.size() >= 2)
                break;
        }


        emitter.onSuccess(profiles);
    }

    public final void initView() {
        toolbarTitle.setText(R.string.all_profile);

        adapter = new ProfileMenuAdapter(this);
        adapter.setItemClickListener(this);
        adapter.setActionListener(this);
        rvAllProfile.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvAllProfile.setHasFixedSize(true);
        rvAllProfile.setAdapter(adapter);
    }

    @OnClick(R.id.fb_add_profile)
    public void onViewClicked() {
        Intent intent = new Intent(AllProfileActivity.this, ProfileListActivity.class);
        // Tells ProfileListActivity which screen opened it.
        intent.putExtra("k_intent_from_activity", AllProfileActivity.class.getName());
        startActivity(intent);
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    @Override
    public void onLockChanged(boolean isLock, int position) {
        // profiles stays null until the first load finishes.
        if (profiles == null || profiles.get(position) == null)
            return;
        ProfileInfo profileInfo = this.profiles.get(position);
        profileInfo.setSelected(isLock);
        // Selecting one profile clears every other, so at most one is selected; clearing a profile
        // leaves the others as they are.
        if (isLock) {
            for (ProfileInfo profile: profiles) {
                if (!TextUtils.equals(profile.getId(), profileInfo.getId())) {
                    profile.setSelected(false);
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        applyProfileSelection(profileInfo);
    }


    /**
     * Swaps the locked apps over to the new choice. Example: locked {a,b}, previous profile holds
     * {b}, the new one holds {c}; the previous profile's apps are removed, leaving {a}, then the
     * new profile's apps are added, giving {a,c}. When the profile is being cleared, its own apps
     * are removed instead.
     */
    public final void applyProfileSelection(ProfileInfo profileInfo) {
        if (lockedApps == null || profileInfo == null)
            return;

        // Read before setProfileCurrentSelected below overwrites it; otherwise the previous
        // profile's apps could not be found.
        String profileIdCurrentSelected = Prefs.getInstance(this).getProfileCurrentSelected();
        Prefs.getInstance(this).updateListAppByProfileId(profileInfo);
        if (!TextUtils.isEmpty(profileIdCurrentSelected) &&
                !TextUtils.equals(profileIdCurrentSelected, profileInfo.getId())) {
            ProfileInfo profileIP = Prefs.getInstance(this).getProfileAppByProfileId(profileIdCurrentSelected);
            if (profileIP != null &&
                    profileIP.getApplistData() != null) {
                for (String lockedApp : profileIP.getApplistData()) {
                    if (lockedApps.contains(lockedApp)) {
                        lockedApps.remove(lockedApp);
                    }
                }
            }
        }

        boolean checked = profileInfo.isSelected();
        // Empty id and name record that no profile is selected, matching the isEmpty check above
        // and the delete dialog.
        Prefs.getInstance(this).setProfileCurrentSelected(checked ? profileInfo.getId() : "", checked ? profileInfo.getNameDefault() : "");
        Intent intent = new Intent("intent_profile_changed");
        sendBroadcast(intent);

        for (String lockedApp : profileInfo.getApplistData()) {
            if (checked && !lockedApps.contains(lockedApp)) {
                lockedApps.add(lockedApp);
            }
            if (!checked && lockedApps.contains(lockedApp)) {
                lockedApps.remove(lockedApp);
            }
        }
        // The merged set is saved and then broadcast as a Serializable extra so other components
        // can sync it.
        Prefs.getInstance(this).setLockedApps(lockedApps);
        Intent intentSyncLockedApps = new Intent("intent_sync_locked_apps");
        intentSyncLockedApps.putExtra("intent_sync_locked_apps_key", lockedApps);
        sendBroadcast(intentSyncLockedApps);
    }


    @Override
    public void onItemClick(ProfileMenuAdapter.ViewHolder view, int position) {
        // Opens the details screen with request code 1212; an OK result there reloads the list.
        ProfileInfo profileInfo = profiles.get(position);
        Intent intent = new Intent(this, ProfileDetailsActivity.class);
        intent.putExtra("k_intent_put_profile_id", profileInfo.getId());
        intent.putExtra("k_intent_put_profile_name", profileInfo.getNameDefault());
        intent.putExtra("k_intent_put_profile_select", profileInfo.isSelected());
        intent.putExtra("k_intent_put_profile_type", profileInfo.getStyle().getNameStyle());
        intent.putExtra("k_intent_put_profile_applist", profileInfo.getApplist());
        // Shared-element transitions for the avatar and lock icon are used only up to Android Q;
        // later versions start the screen without them.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    Pair.create(view.ivProfileAvt, "profile_icon"),
                    Pair.create(view.ivSelect, "profile_lock_state"));

            startActivityForResult(intent, 1212, options.toBundle());
        } else {
            startActivityForResult(intent, 1212);
        }
    }

    @Override
    public void onAdd(int position) {
        // The current app list goes along with the request; the result comes back under request
        // code 1214 in onActivityResult.
        Intent intent = new Intent(this, AppsAddActivity.class);
        intent.putExtra("k_intent_put_profile_applist", profiles.get(position).getApplist());
        selectedPosition = position;
        startActivityForResult(intent, 1214);
    }

    @Override
    public void onDelete(int position) {

        showDeleteDialog(position);
    }

    @Override
    public void onShortcut(int position) {

        try {
            ProfileInfo profileInfo = profiles.get(position);
            if (profileInfo == null) return;
            // The request id joins the default name and the id, e.g. "Work_42".
            String idRequest = profileInfo.getNameDefault() + "_" + profileInfo.getId();
            ShortcutHelper.createShortcut(this, profileInfo.getName(), SetupPasswordActivity.class
                    , ImageUtils.getBitmap(this
                    , profileInfo.getStyle().getShortcutImage())
                    , idRequest);

            ToastUtil.show(this, String.format(getString(R.string.toast_shortcut_create), profileInfo.getNameDefault()));

        } catch (Exception e) {
            // Any failure while building the shortcut is only logged, and the toast is not shown.
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting; deleting the current profile also clears the stored
     * selection and broadcasts the change, but the locked-app set is left as it is.
     */
    public final void showDeleteDialog(final int position) {
        /**
         * init dialog
         */
        CustomizeDialog dialog = new CustomizeDialog(this);
        dialog.setTitleRes(R.string.delete_profile);
        dialog.setMessageRes(R.string.delete_profile_desc);
        dialog.setAllowRes(R.string.applock_delete);
        dialog.setDenyRes(R.string.cancel);
        dialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                // Guards against the list having shrunk or been reloaded since the dialog opened.
                if (profiles != null && profiles.size() > position) {
                    ProfileInfo profileInfo = profiles.get(position);
                    if (TextUtils.equals(Prefs.getInstance(AllProfileActivity.this).getProfileCurrentSelected(), profileInfo.getId())) {
                        Prefs.getInstance(AllProfileActivity.this).setProfileCurrentSelected("", "");
                        Intent intent = new Intent("intent_profile_changed");
                        sendBroadcast(intent);
                    }
                    profiles.remove(profileInfo);


                    if (adapter != null) {
                        adapter.notifyItemRemoved(position);
                        adapter.notifyDataSetChanged();
                    }

                    // Removed from the full stored list: profiles may hold only the two a
                    // non-premium user sees.
                    List<ProfileInfo> stored = Prefs.getInstance(AllProfileActivity.this).getListProfileInfo();
                    stored.removeIf(item -> TextUtils.equals(item.getId(), profileInfo.getId()));
                    Prefs.getInstance(AllProfileActivity.this).setListProfileInfo(stored);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.showDialog();
    }


    /**
     * Premium activation reloads the list so the two-profile limit no longer applies.
     */
    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent event) {
        if (event != null && event.isActive()) {
            initData();
        }
    }

    @Subscribe
    public void onUpdateProfile(EventUpdateProfile event) {
        // Profile edits made elsewhere reload the list from Prefs.
        if (event != null && event.isUpdate()) {
            initData();
        }
    }

    @Subscribe
    public void onProfileCreateEvent(ProfileCreateEvent event) {
        // A newly created profile appears only after this reload.
        if (event != null && event.isCreate()) {
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the returned packages with a ";" separator, e.g. "a;b" becomes "a;b;c;d" when
        // "c;d" is returned; if the profile is active, the split packages are added to the locked
        // set, which is then saved and broadcast.
        if (requestCode == 1214 && resultCode == RESULT_OK) {
            // -1 means the add flow was not started from this screen.
            if (selectedPosition == -1) return;
            ProfileInfo profileInfo = profiles.get(selectedPosition);
            if (data == null || TextUtils.isEmpty(data.getStringExtra("k_intent_put_profile_applist"))) {
                return;
            }

            String packages = data.getStringExtra("k_intent_put_profile_applist");
            profileInfo.setApplist(profileInfo.getApplist() + ";" + packages);
            if (profileInfo.isSelected()) {
                if (lockedApps != null && packages != null) {
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(packages.split(";")));
                    lockedApps.addAll(list);
                }
                Prefs.getInstance(this).setLockedApps(lockedApps);
                Intent intent = new Intent("intent_sync_locked_apps");
                intent.putExtra("intent_sync_locked_apps_key", lockedApps);
                sendBroadcast(intent);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Persists the extended app list for this profile whether or not it is active.
            Prefs.getInstance(this).updateListAppByProfileId(profileInfo);
        }

        // Details may have renamed, changed or deleted the profile, so the whole list is reloaded.
        if (requestCode == 1212 && resultCode == RESULT_OK) {
            initData();
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart; events are therefore received even while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (disposable != null) {
            // Disposing stops a pending load from delivering its result to a destroyed activity.
            disposable.dispose();
        }

        AdManager.NativeAdHolder.destroyNativeAd("nt_all_profile");
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, finishing waits until the activity resumes after the ad.
        if (Experiments.instance.showInterstitial(this
                , "it_all_profile"
                , "after"
                , "after")) {
            pendingBackHome = true;
            return;
        }
        backHome();
    }

    public final void backHome() {
        // Reports RESULT_OK to the screen that launched this one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingBackHome) {
            // The flag is cleared first so the screen is finished only once.
            pendingBackHome = false;
            backHome();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }


}
