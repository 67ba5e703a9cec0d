/*
 * Drives the general home tab. It shows a horizontal row of profiles and a vertical list of apps
 * with their protected state, and an AppListPresenter loader fills both while shimmer placeholders
 * stand in. Selecting a profile rewrites the protected-package set held by the apps adapter.
 * onPause writes the profiles and that set to Prefs off the main thread and then broadcasts the
 * set. Clicks that Experiments.tryShow intercepts are stored in pendingAction and replayed in
 * onResume. Results from child screens and EventBus events refresh the lists in place.
 */
package applock.features.fragments.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.activityimpl.AppListActivityAppLock;
import applock.features.AllProfileActivity;
import applock.features.ProfileDetailsActivity;
import applock.features.ProfileListActivity;
import applock.features.adapters.ProfileAdapter;
import applock.features.iap.ui.PremiumActivity;
import applock.features.model.PremiumActiveEvent;
import applock.features.model.ProfileChangeNameEvent;
import applock.features.model.ProfileCreateEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.adapter.AppsAdapter;
import securitylock.fingerlock.features.email.EmailConfirmActivity;
import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.EventUpdateProfile;
import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.AdManager;
import unnamed.AnalyticsLogger;
import unnamed.AppListPresenter;
import unnamed.BaseFragment;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import unnamed.DataLoader;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.Experiments;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ProfileLoadCallback;
import unnamed.ProtectionChangeEvent;
import unnamed.ScreenUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import androidx.core.app.ActivityOptionsCompat;

public class GeneralFragment extends BaseFragment {
    @BindView(R.id.place_holder_profile)
    public LinearLayout placeholderProfile;
    @BindView(R.id.place_holder_profile_container)
    public ShimmerFrameLayout profilePlaceholderContainer;
    @BindView(R.id.rv_group_profile)
    public GravitySnapRecyclerView rvGroupProfile;
    @BindView(R.id.rv_recommend_apps)
    public RecyclerView rvRecommendApps;
    @BindView(R.id.ll_confirm_email)
    public LinearLayout llConfirmEmail;
    @BindView(R.id.tv_confirm_title)
    public CustomFontTextView tvConfirmTitle;
    @BindView(R.id.placeholder_recommend_app_container)
    public ShimmerFrameLayout recommendAppContainer;
    @BindView(R.id.nsv_general_container)
    public NestedScrollView nsvGeneralContainer;
    @BindView(R.id.native_general)
    public RelativeLayout nativeGeneral;
    /**
     * Key of a click postponed because Experiments.tryShow returned true: "it_profile",
     * "it_recommend" or "it_all_profile". The empty string means nothing is pending, and every
     * path that runs or skips the action resets it to empty.
     */
    public String pendingAction = "";

    /**
     * Arguments kept for a postponed "it_profile" click, so handlePendingAction can open the same
     * profile with the same row later.
     */
    public ProfileInfo selectedProfile;
    public ProfileAdapter.ViewHolder profileViewHolder;

    /**
     * Current loader. loadRecommendedApps replaces it, and onDestroy destroys it.
     */
    public DataLoader dataLoader;

    /**
     * Set in onAttach and used for every Prefs, analytics, intent and broadcast call in this
     * fragment.
     */
    public Context context;
    public AppsAdapter appsAdapter;
    public ProfileAdapter profileAdapter;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_genenal;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment comes back to the foreground, but
        // unregistering happens only in onDetach. EventBus throws when the same subscriber
        // registers twice, so the isRegistered check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View view) {
        // Order matters: both adapters must exist before the loader starts, because its callbacks
        // return early while profileAdapter or appsAdapter is null.
        showNativeAd();
        setupProfileList();
        setupRecommendApps();
        loadRecommendedApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a deferred click first, then refreshes the email banner and restarts the shimmer
        // that onPause stopped.
        handlePendingAction();
        updateEmailConfirmation();
        resizePlaceholders();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null checks cover a pause that comes before the views are bound. Hiding the placeholders
        // here pairs with resizePlaceholders restarting them on resume.
        if (profilePlaceholderContainer != null) {
            profilePlaceholderContainer.stopShimmer();
            profilePlaceholderContainer.setVisibility(View.GONE);
        }
        if (recommendAppContainer != null) {
            recommendAppContainer.stopShimmer();
            recommendAppContainer.setVisibility(View.GONE);
        }
        // Persists profiles and locked apps on the io scheduler. The broadcast is sent on the main
        // thread only after that write completes. If appsAdapter is null the emitter signals an
        // error, and onError ignores it, so nothing is broadcast.
        Completable.create(this::syncLockedAppsAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        if (appsAdapter != null && context != null) {
                            // The intent is limited to this app's own package and carries the same
                            // protected-package set that was just saved.
                            Intent intent = new Intent("intent_sync_locked_apps");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("intent_sync_locked_apps_key", appsAdapter.getProtectedPackages());
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sizes each profile placeholder tile as a square three elevenths of the screen width, then
     * starts both shimmers. For example, a width of 1080 gives 1080 * 3 / 11 = 294.5, truncated to
     * 294 pixels. Any exception, such as unbound views, is printed and the shimmers stay stopped.
     */
    public final void resizePlaceholders() {
        try {
            int width = (int) (ScreenUtil.getScreenWidth(context) * 3.0f / 11f);
            for (int i = 0; i < placeholderProfile.getChildCount(); i++) {
                View itemView = placeholderProfile.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                itemView.setLayoutParams(layoutParams);
            }
            profilePlaceholderContainer.startShimmer();
            recommendAppContainer.startShimmer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateEmailConfirmation() {
        // The confirm-email banner shows only while no confirmation address is stored in Prefs.
        // The title is parsed from an HTML string resource so that its markup renders.
        boolean isEmailEmpty = TextUtils.isEmpty(Prefs.getInstance(context).getUserMailConfirmation());
        llConfirmEmail.setVisibility(isEmailEmpty ? View.VISIBLE : View.GONE);
        tvConfirmTitle.setText(Html.fromHtml(getString(R.string.home_verify_email)), TextView.BufferType.SPANNABLE);
    }

    @OnClick({R.id.tv_all_profile,
            R.id.tv_all_recommend_apps,
            R.id.ll_confirm_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_recommend_apps:
                // When tryShow returns true, navigation is postponed: the key is stored and
                // handlePendingAction performs the same logging and launch on the next onResume.
                if (Experiments.instance.tryShow(getLifecycleActivity(), "it_recommend", "before",
                        Experiments.defaultCallback())) {
                    pendingAction = "it_recommend";
                    return;
                }
                AnalyticsLogger.logEvent(context, "log_advance_click_all_recommend_apps");
                // Request code 1996 returns the chosen package list, which onActivityResult
                // parses.
                startActivityForResult(new Intent(context, AppListActivityAppLock.class), 1996);
                pendingAction = "";
                break;
            case R.id.tv_all_profile:
                if (Experiments.instance.tryShow(getLifecycleActivity(), "it_all_profile", "before",
                        Experiments.defaultCallback())) {
                    pendingAction = "it_all_profile";
                    return;
                }
                AnalyticsLogger.logEvent(context,"log_advance_click_all_profile");
                // Request code 1216 makes onActivityResult reload profiles and the locked-app set.
                startActivityForResult(new Intent(context, AllProfileActivity.class), 1216);
                pendingAction = "";
                break;
            case R.id.ll_confirm_email:
                openActivity(EmailConfirmActivity.class);
                break;
        }
    }

    public final void showNativeAd() {
        // The placement key "nt_tab_general" identifies this tab's native ad slot.
        // onPremiumActiveEvent hides the container once premium becomes active.
        if (nativeGeneral != null)
            AdManager.NativeAdHolder.load(nativeGeneral, "nt_tab_general", true);
    }

    // Runs the click action that was deferred, then clears it
    public void handlePendingAction() {
        // Each branch repeats the direct path from onViewClicked or onItemClick without consulting
        // Experiments again, so a deferred action cannot be intercepted twice.
        switch (pendingAction) {
            case "it_profile":
                openProfileDetails(selectedProfile, profileViewHolder);
                break;
            case "it_recommend":
                AnalyticsLogger.logEvent(context, "log_advance_click_all_recommend_apps");
                startActivityForResult(new Intent(context, AppListActivityAppLock.class), 1996);
                break;
            case "it_all_profile":
                AnalyticsLogger.logEvent(context,"log_advance_click_all_profile");
                startActivityForResult(new Intent(context, AllProfileActivity.class), 1216);
                break;
        }
        // Cleared unconditionally, so an unknown or empty key is simply dropped.
        pendingAction = "";
    }

    public final void setupProfileList() {
        nsvGeneralContainer.setSmoothScrollingEnabled(true);

        profileAdapter = new ProfileAdapter(context);
        // Profiles scroll horizontally. setHasFixedSize tells the RecyclerView that content
        // changes do not alter its own size.
        rvGroupProfile.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvGroupProfile.setHasFixedSize(true);
        profileAdapter.setListener(new ProfileAdapter.OnProfileActionListener() {
            @Override
            public void onProfileAction(int actionId) {
                // Every profile action, whatever its actionId, leads to the profile list or the
                // premium gate.
                openProfileList();
            }

            @Override
            public void onSelectionChanged(ProfileInfo previousSelect, ProfileInfo selectedProfile,
                                           boolean isSelected) {
                applyProfileSelection(previousSelect, selectedProfile, isSelected);
            }

            @Override
            public void onItemClick(ProfileAdapter.ViewHolder holder, int position) {
                if (Experiments.instance.tryShow(getLifecycleActivity(), "it_profile", "before",
                        Experiments.defaultCallback())) {
                    // The profile is looked up now, while position is still valid, and kept with
                    // its view holder for the replay.
                    selectedProfile = profileAdapter.getProfiles().get(position);
                    profileViewHolder = holder;
                    pendingAction = "it_profile";
                    return;
                }
                ProfileInfo nextProfile = profileAdapter.getProfiles().get(position);
                openProfileDetails(nextProfile, holder);
                pendingAction = "";
            }
        });
        rvGroupProfile.setAdapter(profileAdapter);
    }

    /**
     * Keeps the apps adapter's protected set in line with the selected profile. It also saves the
     * selection to Prefs, storing empty id and name on deselect, and broadcasts
     * "intent_profile_changed". The apps of the old profile are removed, or the apps of the
     * current one when deselecting with no previous profile. The new profile's apps are then added
     * when selecting. Example: previous {a,b}, new {b,c}, protected {a,b,x}; removing gives {x},
     * and adding gives {x,b,c}.
     */
    public final void applyProfileSelection(ProfileInfo previousSelect, ProfileInfo selectedProfile, boolean isSelected) {
        if (appsAdapter != null && selectedProfile != null) {
            HashSet<String> applistData = selectedProfile.getApplistData();
            // The code mutates the set returned by the adapter directly and then passes it back,
            // so the adapter sees the edited set.
            HashSet<String> instagramPackages = appsAdapter.getProtectedPackages();

            Prefs.getInstance(context).setProfileCurrentSelected(
                    isSelected ? selectedProfile.getId() : "", isSelected ? selectedProfile.getNameDefault() : "");

            Intent intent = new Intent("intent_profile_changed");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            // Deselecting with no prior selection strips the selected profile's own apps. Any case
            // with a previous profile strips the previous profile's apps instead.
            if (previousSelect == null && !isSelected) {
                if (applistData != null) {
                    for (String s : applistData) {
                        if (instagramPackages.contains(s)) {
                            instagramPackages.remove(s);
                        }
                    }
                }
            } else if (previousSelect != null && previousSelect.getApplistData() != null) {
                for (String s : previousSelect.getApplistData()) {
                    if (instagramPackages.contains(s)) {
                        instagramPackages.remove(s);
                    }
                }
            }
            // New apps are added only on selection, so a plain deselect leaves the set reduced.
            if (isSelected && applistData != null) {
                for (String s : applistData) {
                    if (!instagramPackages.contains(s)) {
                        instagramPackages.add(s);
                    }
                }
            }
            appsAdapter.setProtectedPackages(instagramPackages);
            appsAdapter.notifyDataSetChanged();
        }
    }

    public final void setupRecommendApps() {
        // The apps list is vertical, and its protected-package set is the shared state that the
        // profile, result and event handlers all edit.
        appsAdapter = new AppsAdapter(context);
        rvRecommendApps.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvRecommendApps.setAdapter(appsAdapter);
    }

    public void loadRecommendedApps() {
        // The old loader is destroyed first, so only one presenter is alive and feeding callbacks
        // into the adapters.
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        dataLoader = new AppListPresenter(context, new ProfileLoadCallback() {
            @Override
            public void onProfilesLoaded(List<ProfileInfo> profiles) {
                // A null list or a missing adapter leaves the shimmer placeholder visible.
                // Otherwise the placeholder is swapped for the real list.
                if (profiles == null || profileAdapter == null) {
                    return;
                }
                profilePlaceholderContainer.stopShimmer();
                profilePlaceholderContainer.setVisibility(View.GONE);
                rvGroupProfile.setVisibility(View.VISIBLE);
                profileAdapter.setProfiles(profiles);
            }

            @Override
            public void onAppsLoaded(List<AppInfo> apps, HashSet<String> protectedPackages) {
                if (apps == null || protectedPackages == null || appsAdapter == null) {
                    return;
                }
                recommendAppContainer.stopShimmer();
                recommendAppContainer.setVisibility(View.GONE);
                rvRecommendApps.setVisibility(View.VISIBLE);
                // The protected set is applied before the app list, so rows are bound with the
                // current protected state.
                appsAdapter.setProtectedPackages(protectedPackages);
                appsAdapter.setAppList(apps);
            }

            // Errors and failures are ignored, so the shimmer placeholders stay shown until a
            // later successful load.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(String message) {

            }
        });
        dataLoader.requestProfiles();
        dataLoader.requestAppList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1212 comes from profile details and 1216 from all profiles. Both reload profiles
        // and reset the protected set from the locked apps saved in Prefs. Other codes and results
        // that are not RESULT_OK do nothing.
        if (requestCode == 1212 && resultCode == Activity.RESULT_OK) {
            if (dataLoader != null) {
                dataLoader.requestProfiles();
            }

            if (appsAdapter != null) {
                appsAdapter.setProtectedPackages(Prefs.getInstance(context).lockedApps());
                appsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1996 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String applistPackageName = data.getStringExtra("applist_package_name");
            if (applistPackageName == null) {
                return;
            }
            // The result is one semicolon-joined string of package names. For example, "a;b;c"
            // becomes the set {a, b, c}, which replaces the adapter's protected set outright.
            HashSet<String> applistCheck = new HashSet<>(Arrays.asList(applistPackageName.split(";")));
            if (appsAdapter != null) {
                appsAdapter.setProtectedPackages(applistCheck);
                appsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1216 && resultCode == Activity.RESULT_OK) {
            if (dataLoader != null) {
                dataLoader.requestProfiles();
            }

            if (appsAdapter != null) {
                appsAdapter.setProtectedPackages(Prefs.getInstance(context).lockedApps());
                appsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's work with the fragment. onPause has already persisted its data.
        if (dataLoader != null) {
            dataLoader.destroy();
        }
    }

    public final void openProfileList() {
        // Premium users open the profile list, tagged with this fragment's class name as the
        // source. Others go to the premium screen when a network is available, and otherwise see a
        // no-network toast.
        if (Prefs.getInstance(context).isActiveUserPremium()) {
            Intent intent = new Intent(context, ProfileListActivity.class);
            intent.putExtra("k_intent_from_activity", GeneralFragment.class.getName());
            startActivity(intent);
        } else {
            if (AnalyticsLogger.isNetworkConnected(context)) {
                context.startActivity(new Intent(context, PremiumActivity.class));
            } else {
                ToastUtil.show(context, securitylock.fingerlock.R.string.network_not_connect);
            }
        }
    }

    public final void openProfileDetails(ProfileInfo profileInfo, ProfileAdapter.ViewHolder viewHolder) {
        // Null arguments, for example from a pending "it_profile" with no saved selection, make
        // this a no-op.
        if (profileInfo == null || viewHolder == null) {
            return;
        }
        AnalyticsLogger.logEvent(context, "log_advance_click_details_profile");
        Intent mIntent = new Intent(context, ProfileDetailsActivity.class);
        mIntent.putExtra("k_intent_put_profile_id", profileInfo.getId());
        mIntent.putExtra("k_intent_put_profile_name", profileInfo.getNameDefault());
        mIntent.putExtra("k_intent_put_profile_select", profileInfo.isSelected());
        // getStyle() must be non-null here, because its style name is copied into the intent with
        // the profile's id, name, selection flag and app list.
        mIntent.putExtra("k_intent_put_profile_type", profileInfo.getStyle().getNameStyle());
        mIntent.putExtra("k_intent_put_profile_applist", profileInfo.getApplist());
        // With no host activity, the scene transition cannot be built, so the screen is started
        // without it.
        if (getLifecycleActivity() == null) {
            startActivityForResult(mIntent, 1212);
            return;
        }
        // On API level 29 and below, the profile's on/off checkbox is shared with the details
        // screen under the transition name "profile_lock_state". Newer versions start the activity
        // plainly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getLifecycleActivity(), Pair.create(viewHolder.cbOnoff, "profile_lock_state"));
            startActivityForResult(mIntent, 1212, options.toBundle());
        } else {
            startActivityForResult(mIntent, 1212);
        }
    }

    @Subscribe
    public void onProfileCreateEvent(ProfileCreateEvent event) {
        if (event == null) {
            return;
        }
        // Only a create event refreshes: profiles are reloaded and the protected set is reset from
        // Prefs, just as after a profile-screen result.
        if (event.isCreate()) {
            if (dataLoader != null) {
                dataLoader.requestProfiles();
            }
            if (appsAdapter != null) {
                appsAdapter.setProtectedPackages(Prefs.getInstance(context).lockedApps());
                appsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent event) {
        if (event == null) {
            return;
        }
        // Rebinding the profile rows lets them reflect the new premium state. The native ad
        // container is hidden for good.
        if (profileAdapter != null) {
            profileAdapter.notifyDataSetChanged();
        }
        if (nativeGeneral != null)
            nativeGeneral.setVisibility(View.GONE);
    }

    @Subscribe
    public void onUpdateNameProfile(ProfileChangeNameEvent event) {
        if (event == null) {
            return;
        }
        if (profileAdapter != null) {
            // Renames the first profile whose id matches and rebinds the list. If no id matches,
            // nothing changes.
            for (ProfileInfo item : profileAdapter.getProfiles()) {
                if (TextUtils.equals(item.getId(), event.getId())) {
                    item.setName(event.getName());
                    profileAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onUpdateProfile(EventUpdateProfile eventUpdateProfile) {
        if (eventUpdateProfile == null) {
            return;
        }
        // An update event rebuilds the loader and fetches both profiles and apps again.
        if (eventUpdateProfile.isUpdate()) {
            loadRecommendedApps();
        }
    }

    @Subscribe
    public void onEventRefreshDataHome(ProtectionChangeEvent event) {
        // Changes only the protected flag of the first app whose package name matches. Events with
        // an empty package name are ignored.
        if (event != null && !TextUtils.isEmpty(event.getPackageName()) && appsAdapter != null) {
            for (AppInfo app : appsAdapter.getAllApps()) {
                if (TextUtils.equals(app.getPackageName(), event.getPackageName())) {
                    app.setProtected(event.isProtected());
                    appsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Runs on the io thread from onPause. It saves the profile list and protected set to Prefs,
     * then completes. With no apps adapter it signals an error instead, so no broadcast follows.
     */
    private void syncLockedAppsAsync(CompletableEmitter emitter) throws Exception {
        if (appsAdapter != null) {
            Prefs.getInstance(context).setListProfileInfo(profileAdapter.getProfiles());
            Prefs.getInstance(context).setLockedApps(appsAdapter.getProtectedPackages());
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("null"));
        }
    }
}
