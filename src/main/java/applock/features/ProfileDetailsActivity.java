/*
 * Shows the apps of one lock profile and lets the user lock or unlock the whole profile, add apps
 * through another screen, swipe apps out and rename the profile. onCreate runs initView, which
 * builds or restores the ProfileInfo from Intent extras, then initAdapter, then loadApps. loadApps
 * builds AppInfo rows on an io thread through loadProfileApps and hands them to showAppList on the
 * main thread. The profile, the appList rows and the lockedApps package set are shared by all of
 * these steps. Changes are written to Prefs and sent out as "intent_sync_locked_apps" broadcasts;
 * back navigation may wait in pendingBackHome until onResume.
 */
package applock.features;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.RecommendAppsAdapter;
import applock.features.dialogs.ProfileEditNameDialog;
import applock.features.fragments.general.GeneralFragment;
import applock.features.model.ProfileChangeNameEvent;
import applock.features.model.ProfileCreateEvent;
import applock.features.reminder.ProfileReminderActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.models.ProfileStyle;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.EventUpdateProfile;
import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.BackgroundHelper;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.DeviceUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import unnamed.Experiments;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NativeAdHolder;
import unnamed.ResourceUtils;
import io.reactivex.Single;
import unnamed.StorageUtils;
import unnamed.SwipeCallback;
import unnamed.SwipeListener;
import androidx.recyclerview.widget.ItemTouchHelper;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ProfileDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_background)
    public View ivBackground;

    @BindView(R.id.cb_profile_select)
    public AppCompatCheckBox cbProfileLockState;

    @BindView(R.id.rv_list_appinfo)
    public RecyclerView rvListAppinfo;

    @BindView(securitylock.fingerlock.R.id.iv_avatar)
    public ImageView ivProfileImage;

    @BindView(R.id.tv_profile_name)
    public CustomFontTextView tvProfileName;

    @BindView(R.id.view_empty)
    public ConstraintLayout viewEmpty;

    @BindView(R.id.collapsingToolbarLayout)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.layout_app_bar)
    public AppBarLayout layoutAppBar;

    @BindView(R.id.native_profile_details)
    public RelativeLayout bannerProfileDetails;

    @BindView(R.id.tv_profile_size)
    public CustomFontTextView tvProfileSize;

    @BindView(R.id.pg_loading)
    public ProgressBar pgLoading;

    @BindView(R.id.scroll_view)
    public NestedScrollView scrollView;
    public RecommendAppsAdapter adapter;
    public ProfileEditNameDialog editNameDialog;
    /**
     * Rows of the current load. loadProfileApps fills this same object and showAppList hands it to
     * the adapter, so adapter positions index it directly in removeAppAt.
     */
    public List<AppInfo> appList;
    /**
     * Set only when showAppList delays the list update, so onDestroy can cancel that pending
     * update.
     */
    public Handler delayHandler;
    /**
     * The running load, kept so a new load or onDestroy can dispose of it before an older result
     * reaches the views.
     */
    public Disposable loadSubscription;
    /**
     * Start time of the current load, used by showAppList to keep the spinner up for a minimum
     * time.
     */
    public long loadStartTime;
    /**
     * Package names that are locked across all profiles. It is read from Prefs on the first load
     * and replaced after each save, add or swipe removal.
     */
    public HashSet<String> lockedApps;
    public ProfileInfo profile;
    /**
     * Class name of the launching screen; backHome matches it to choose where to return after a
     * profile is created.
     */
    public String fromActivity;
    public boolean isCreatingProfile;
    /**
     * Set when back navigation has to wait; onResume then completes it.
     */
    public boolean pendingBackHome;

    /**
     * Runs on the io scheduler and appends to appList, which loadApps has just replaced, so the
     * emitted list is that field. With no profile it emits the empty list. A failure on one
     * package is caught and printed, and the loop goes on to the next entry.
     */
    private void loadProfileApps(SingleEmitter<List<AppInfo>> emitter) throws Exception {
        List<AppInfo> list = appList;
        if (profile == null) {
            emitter.onSuccess(list);
            return;
        }
        // Read lazily here, off the main thread, and kept for later loads.
        if (lockedApps == null)
            lockedApps = Prefs.getInstance(this).lockedApps();

        boolean isProtected;
        PackageManager pm = getPackageManager();
        for (String appLocked : profile.getApplistData()) {
            try {
                // This entry is not an installed package, so its row is built by hand with its own
                // label, description and icon instead of being looked up through PackageManager.
                if (TextUtils.equals(appLocked, "applocksecurity.recentapps")) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(appLocked);
                    appInfo.setName(getString(R.string.recomend_recent_apps));
                    appInfo.setAppType(getString(R.string.recomend_recent_apps_desc));
                    appInfo.setAppIcon(getDrawable(R.drawable.ic_recent_apps));
                    appInfo.setProtected(lockedApps.contains(appLocked));
                    list.add(appInfo);
                } else {
                    isProtected = lockedApps.contains(appLocked);
                    // createAppInfo returns null for packages that are missing, disabled or fail
                    // lookup, and those are left out of the list.
                    AppInfo appInfo = createAppInfo(pm, isProtected, appLocked);
                    if (appInfo != null)
                        list.add(appInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emitter.onSuccess(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_details;
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    /**
     * Builds the profile before anything reads it. Every view setup below and the options menu
     * depend on profile being set.
     */
    public final void initView() {
        initAd();
        if (getIntent() != null) {
            fromActivity = getIntent().getStringExtra("k_intent_from_activity");
            isCreatingProfile = getIntent().getBooleanExtra("k_intent_is_create_profile_details", false);
            String profileType = getIntent().getStringExtra("k_intent_put_profile_type");
            String profileApps = getIntent().getStringExtra("k_intent_put_profile_applist");
            ProfileStyle style = StorageUtils.styleFromName(profileType);
            if (isCreatingProfile) {
                String createdId = getIntent().getStringExtra("k_intent_created_profile_id");
                // A stored id means this Intent has already created its profile, so a second
                // initView with the same Intent reuses it and does not add a duplicate.
                ProfileInfo stored = createdId == null ? null : Prefs.getInstance(this).getProfileAppByProfileId(createdId);
                if (stored != null) {
                    profile = stored;
                } else {
                    profile = new ProfileInfo()
                            .setId(StorageUtils.generateUniqueProfileId(this))
                            .setStyle(style)
                            .setSelected(false)
                            .setApplist(profileApps)
                            .setName(style.getNameDefault());
                    Prefs.getInstance(this).addNewProfile(profile);
                    // Records the new id on the Intent so the lookup above finds it next time.
                    getIntent().putExtra("k_intent_created_profile_id", profile.getId());
                }
            } else {
                String id = getIntent().getStringExtra("k_intent_put_profile_id");
                String name = getIntent().getStringExtra("k_intent_put_profile_name");
                boolean select = getIntent().getBooleanExtra("k_intent_put_profile_select", false);
                // For an existing profile the data comes only from the extras; Prefs is not read
                // here.
                profile = new ProfileInfo()
                        .setId(id)
                        .setName(name)
                        .setSelected(select)
                        .setApplist(profileApps)
                        .setStyle(style);
            }
        }
        if (profile != null) {
            toolbarTitle.setText(profile.getNameDefault());
            tvProfileName.setText(profile.getNameDefault());
            cbProfileLockState.setChecked(profile.isSelected());
            cbProfileLockState.setOnClickListener(this::onProfileLockClicked);
            ivProfileImage.setImageResource(ResourceUtils.getResId(this, profile.getStyle().getResIconName()));
            ivBackground.setBackground(ContextCompat.getDrawable(this, ResourceUtils.getResId(this, profile.getStyle().getResbackGroundBig())));
            // Attaching is posted so it runs after the view has been laid out.
            ivBackground.post(this::applyBackground);
            int colorRdRes = ResourceUtils.getColorRes(this, profile.getStyle().getColorMain());
            collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, colorRdRes));
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, colorRdRes));
            editNameDialog = new ProfileEditNameDialog(this, profile);
        }
        // A newly created profile opens the rename dialog at once. In this branch profile is
        // always set, so editNameDialog exists.
        if (isCreatingProfile) {
            editNameDialog.show();
        }
        setupAppBarListener();
        initAdapter();
    }

    private void onProfileLockClicked(View view) {
        onLockToggleClicked();
    }

    private void enableLockCheckbox() {
        if (cbProfileLockState != null)
            cbProfileLockState.setClickable(true);
    }

    private void applyBackground() {
        BackgroundHelper.attachBackground(ivBackground);
    }

    public final void initListeners() {
    }

    public final void setupAppBarListener() {
        layoutAppBar.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
    }

    // Fades the toolbar title in once the app bar is collapsed past its half
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (toolbarTitle == null)
            return;
        int totalScroll = appBarLayout.getTotalScrollRange();
        int half = totalScroll / 2;
        // Full collapse, where the offset equals the scroll range, shows the title fully.
        if (Math.abs(verticalOffset) == totalScroll && toolbarTitle != null) {
            toolbarTitle.setAlpha(1.0f);
        } else if (Math.abs(verticalOffset) == 0) {
            toolbarTitle.setAlpha(0.0f);
        } else if (Math.abs(verticalOffset) > half) {
            // Maps the second half of the collapse onto alpha 0 to 1. For example, a range of 400
            // gives half 200, and an offset of -300 gives (300-200)*2/400 = 0.5.
            float alpha = (float) (Math.abs(verticalOffset) - half) * 2 / totalScroll;
            toolbarTitle.setAlpha(alpha);
        }
    }

    /**
     * Works out the new global lock set and saves it. It starts from the adapter's protected set
     * and drops packages owned by a different selected profile. It then records this profile as
     * selected or clears the selection, and finally applies each listed app's own protect flag.
     */
    public final void saveProfileChanges() {
        String currentProfileId = Prefs.getInstance(this).getProfileCurrentSelected();
        Prefs.getInstance(this).updateListAppByProfileId(profile);
        HashSet<String> newLockApps = adapter.getProtectedPackages();
        if (newLockApps == null)
            newLockApps = new HashSet<>();
        // Example: another profile is selected with apps {a,b} and the protected set is {a,c}.
        // After this loop the set is {c}.
        if (!TextUtils.isEmpty(currentProfileId)
                && !TextUtils.equals(currentProfileId, profile.getId())) {
            ProfileInfo info = Prefs.getInstance(this).getProfileAppByProfileId(currentProfileId);
            if (info != null && info.getApplistData() != null) {
                for (String pkg : info.getApplistData()) {
                    if (newLockApps.contains(pkg))
                        newLockApps.remove(pkg);
                }
            }
        }
        boolean isSelect = profile.isSelected();
        // Deselecting stores empty id and name, which clears the stored selection whichever
        // profile was current.
        Prefs.getInstance(this).setProfileCurrentSelected(isSelect ? profile.getId() : "", isSelect ? profile.getNameDefault() : "");
        sendBroadcast(new Intent("intent_profile_changed"));
        List<AppInfo> apps = adapter.getApps();
        // Per-app flags are applied last, so for the apps of this profile they override the
        // earlier removals.
        if (apps != null && !apps.isEmpty()) {
            for (AppInfo appInfo : apps) {
                String pkg = appInfo.getPackageName();
                if (appInfo.isProtected())
                    newLockApps.add(pkg);
                if (!appInfo.isProtected())
                    newLockApps.remove(pkg);
            }
        }

        lockedApps = newLockApps;
        adapter.setProtectedPackages(newLockApps);
        Prefs.getInstance(this).setLockedApps(newLockApps);
        Intent intent = new Intent("intent_sync_locked_apps");
        intent.putExtra("intent_sync_locked_apps_key", newLockApps);
        sendBroadcast(intent);
    }

    public final void initAdapter() {
        adapter = new RecommendAppsAdapter(this);
        adapter.setShowFooterSpace(true);
        rvListAppinfo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvListAppinfo.setAdapter(adapter);
        setupSwipeToRemove();
    }

    /**
     * The checkbox is disabled for one second so that rapid taps do not toggle and save twice.
     */
    public final void onLockToggleClicked() {
        try {
            cbProfileLockState.setClickable(false);
            new Handler().postDelayed(this::enableLockCheckbox, 1000);
            boolean select = !profile.isSelected();
            profile.setSelected(select);
            cbProfileLockState.setChecked(select);

            // Marking every row lets saveProfileChanges add or remove the whole profile's apps in
            // one pass.
            if (select) {
                adapter.protectAll();
            } else {
                adapter.unprotectAll();
            }
            saveProfileChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposing of the previous load first stops an older result from overwriting a newer list.
     * appList is reset because loadProfileApps appends to it.
     */
    public final void loadApps(boolean withAnim) {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        appList = new ArrayList<>();

        loadStartTime = System.currentTimeMillis();
        pgLoading.setVisibility(View.VISIBLE);
        Single.create(this::loadProfileApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        loadSubscription = subscription;
                    }

                    @Override
                    public void onSuccess(List<AppInfo> appInfoList) {
                        showAppList(appInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Returns null for an empty package name, a disabled app, or any lookup exception such as a
     * package that is not installed. Otherwise the type label follows FLAG_SYSTEM.
     */
    public final AppInfo createAppInfo(PackageManager pm, boolean isProtected, String pkg) {
        if (pm == null || TextUtils.isEmpty(pkg))
            return null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
            if (packageInfo == null || !applicationInfo.enabled)
                return null;
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(pkg);
            appInfo.setName(String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo)));
            appInfo.setAppIcon(pm.getApplicationIcon(pkg));
            appInfo.setProtected(isProtected);
            boolean isSystemApp = false;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = true;
            }
            String appType = isSystemApp ? getString(R.string.app_system_application) : getString(R.string.app_third_party);
            appInfo.setAppType(appType);
            return appInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After a creation it posts ProfileCreateEvent and reopens the screen named in fromActivity.
     * If no name matches, it simply finishes. When editing it returns RESULT_OK and finishes with
     * any shared transition.
     */
    public final void backHome() {
        if (isCreatingProfile) {
            EventBus.getDefault().post(new ProfileCreateEvent(true));
            if (TextUtils.equals(fromActivity, GeneralFragment.class.getName())) {
                openActivity(MainActivity.class);
            } else if (TextUtils.equals(fromActivity, AllProfileActivity.class.getName())) {
                openActivity(AllProfileActivity.class);
            } else if (TextUtils.equals(fromActivity, ProfileReminderActivity.class.getName())) {
                openActivity(ProfileReminderActivity.class);
            }
            finish();
        } else {
            BackgroundHelper.detachBackground(ivBackground);
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        }
    }

    public final void initAd() {
        if (bannerProfileDetails != null)
            NativeAdHolder.INSTANCE.attach(this, bannerProfileDetails, "nt_profile", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        MenuItem item = menu.findItem(R.id.action_edit);
        // The edit action is hidden for these two profile ids. This needs profile to be non-null,
        // which initView sets when the Intent is present.
        if (TextUtils.equals(profile.getId(), "workdf")
                || TextUtils.equals(profile.getId(), "homedf")) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit && editNameDialog != null) {
            editNameDialog.show();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the return target is updated; the profile shown stays the one built in
            // onCreate.
            fromActivity = intent.getStringExtra("k_intent_from_activity");
        }
    }

    @Override
    public void onBackPressed() {
        // When showForPlacement returns true, backHome is put off until the activity resumes.
        if (Experiments.INSTANCE.showForPlacement(this, "it_profile", "after", "after")){
            pendingBackHome = true;
        } else {
            backHome();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingBackHome){
            pendingBackHome = false;
            backHome();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
        loadApps(false);
    }

    /**
     * Unregisters from EventBus, releases the "nt_profile" ad slot and cancels any running load or
     * delayed list update, so none of them reaches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NativeAdHolder.INSTANCE.release("nt_profile");
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Passes the current app list to the add screen; request code 1214 is matched in
     * onActivityResult.
     */
    @OnClick({R.id.fb_add_profile})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fb_add_profile) {
            Intent intent = new Intent(this, AppsAddActivity.class);
            intent.putExtra("k_intent_put_profile_applist", profile.getApplist());
            startActivityForResult(intent, 1214);
        }
    }

    /**
     * Registers only once; unregistering happens in onDestroy, so events still arrive while the
     * activity is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onUpdateProfile(EventUpdateProfile eventUpdateProfile) {
        if (eventUpdateProfile != null && eventUpdateProfile.isUpdate()) {
            loadApps(false);
        }
    }

    @Subscribe
    public void onUpdateNameProfile(ProfileChangeNameEvent eventUpdateProfile) {
        // Updates both name labels and saves the renamed profile.
        if (eventUpdateProfile != null && toolbarTitle != null && tvProfileName != null) {
            String name = eventUpdateProfile.getName();
            toolbarTitle.setText(name);
            tvProfileName.setText(name);
            if (profile != null) {
                profile.setName(name);
                Prefs.getInstance(this).updateListAppByProfileId(profile);
            }
        }
    }

    /**
     * Hides the keyboard on any touch that reaches the activity and returns false, so the event is
     * not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DeviceUtils.hideKeyboard(this);
        return false;
    }

    /**
     * Appends the returned ";"-separated packages to the profile. For example, "a;b" plus "c;d"
     * gives "a;b;c;d". If the profile is selected the new packages are also locked and broadcast.
     * Then the profile is saved and the list reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1214
                && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("k_intent_put_profile_applist"))) {
            if (profile == null)
                return;
            String apps = data.getStringExtra("k_intent_put_profile_applist");
            if (apps != null && !TextUtils.isEmpty(apps)) {
                String listApps = profile.getApplist() + ";" + apps;
                profile.setApplist(listApps);
                if (profile.isSelected()) {
                    HashSet<String> lockedApps = adapter.getProtectedPackages();
                    String[] splitApps = apps.split(";");
                    for (String pkg : splitApps) {
                        if (lockedApps != null && !lockedApps.contains(pkg)) {
                            lockedApps.add(pkg);
                        }
                    }
                    this.lockedApps = lockedApps;
                    adapter.setProtectedPackages(lockedApps);
                    Prefs.getInstance(this).setLockedApps(lockedApps);
                    Intent intent = new Intent("intent_sync_locked_apps");
                    intent.putExtra("intent_sync_locked_apps_key", lockedApps);
                    sendBroadcast(intent);
                }
                Prefs.getInstance(this).updateListAppByProfileId(profile);
                loadApps(true);
            }
        }
    }

    /**
     * Shows the empty view for a null or empty result and updates the size label. The spinner
     * stays up for at least 800 ms: a 300 ms load waits a further 500 ms, while a 900 ms load
     * gives -100 and updates at once.
     */
    public final void showAppList(List<AppInfo> appInfoList) {
        if (viewEmpty != null)
            viewEmpty.setVisibility(appInfoList == null || appInfoList.size() == 0 ? View.VISIBLE : View.GONE);
        if (appInfoList != null) {
            if (tvProfileSize != null) {
                tvProfileSize.setText(getResources().getQuantityString(securitylock.fingerlock.R.plurals.total_app_profiles, appInfoList.size(), appInfoList.size()));
            }
            // Keep the loading indicator visible for at least 800 ms
            long showAt = 800;
            long currentMilis = System.currentTimeMillis();
            long elapse = currentMilis - loadStartTime;
            long different = showAt - elapse;
            if (different > 0) {
                // Kept in a field so onDestroy can remove the delayed update.
                delayHandler = new Handler();
                delayHandler.postDelayed(() -> updateAdapterList(appInfoList), different);
            } else {
                if (adapter != null) {
                    adapter.setProtectedPackages(lockedApps);
                    adapter.setApps(appInfoList);
                }
                if (pgLoading != null) {
                    pgLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateAdapterList(List<AppInfo> appInfoList) {
        if (adapter != null) {
            adapter.setProtectedPackages(lockedApps);
            adapter.setApps(appInfoList);
        }
        if (pgLoading != null)
            pgLoading.setVisibility(View.GONE);
    }

    /**
     * Swiping an app row asks for confirmation. Accept removes the app; cancel refreshes the
     * adapter to redraw the row the swipe moved.
     */
    public final void setupSwipeToRemove() {
        SwipeCallback callback = new SwipeCallback(new SwipeListener() {
            @Override
            public void onMove(int oldPositon, int newPosition) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction) {
                if (viewHolder instanceof RecommendAppsAdapter.ViewHolderItem) {
                    CustomizeDialog dialog = new CustomizeDialog(ProfileDetailsActivity.this);
                    dialog.setTitleRes(R.string.profile_remove_item);
                    dialog.setMessageRes(R.string.reminder_remove_item_desc);
                    dialog.setDenyRes(R.string.cancel);
                    dialog.setAllowRes(R.string.remove_item_password_safe_hint);
                    dialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                        @Override
                        public void onAccept() {
                            removeAppAt(position);
                        }

                        @Override
                        public void onCancel() {
                            if (adapter != null)
                                adapter.refresh();
                        }
                    });
                    dialog.show();
                }
            }
        });
        callback.enableSwipe();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvListAppinfo);
    }

    /**
     * Removes the row at the adapter position from appList and refreshes the adapter. It takes the
     * package out of the profile and out of the global locked set, saves the profile, then
     * recounts the size label. Positions past the end, or a missing list or profile, are ignored.
     */
    public final void removeAppAt(int position) {
        if (appList == null || appList.size() <= position || profile == null) {
            return;
        }
        AppInfo appInfo = appList.get(position);
        appList.remove(position);
        if (adapter != null)
            adapter.setApps(appList);
        HashSet<String> packages = profile.getApplistData();
        packages.remove(appInfo.getPackageName());
        // The package is unlocked globally as well as removed from this profile.
        lockedApps.remove(appInfo.getPackageName());
        adapter.setProtectedPackages(lockedApps);
        profile.setApplist(packages);
        Prefs.getInstance(this).updateListAppByProfileId(profile);
        if (tvProfileSize != null && adapter != null) {
            // A null adapter list is counted as zero apps.
            if (adapter.getApps() == null) {
                tvProfileSize.setText(getResources().getQuantityString(securitylock.fingerlock.R.plurals.total_app_profiles, 0, 0));
            } else {
                int appSize = adapter.getApps().size();
                tvProfileSize.setText(getResources().getQuantityString(securitylock.fingerlock.R.plurals.total_app_profiles, appSize, appSize));
            }
        }
    }
}
