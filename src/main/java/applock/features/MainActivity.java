/*
 * Runs the app's home screen: a two-tab pager holding the general and advance fragments, and a
 * toolbar with settings, theme and premium entry points. onCreate applies the stored night mode
 * and calls initServices, then init. init registers for EventBus, builds the pager, offers the
 * permission dialog, sets the premium UI, checks for a delayed sale, starts the update check and
 * prepares the rate dialog. onResume then steps through a pending sale, the rate thank-you, a
 * deferred theme launch, the permission dialog, the update check, a one-time fingerprint notice
 * and a one-time Xiaomi prompt, returning early at several points. Flags such as saleCheckPending
 * and themeOpenPending carry state between these steps.
 */
package applock.features;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import applock.features.fragments.AdvanceFragment;
import applock.features.fragments.general.GeneralFragment;
import applock.features.iap.sale.SaleHelper;
import applock.features.iap.sale.SaleModel;
import applock.features.iap.ui.PremiumActivity;
import applock.features.iap.ui.VipActivity;
import applock.features.model.PremiumActiveEvent;
import applock.features.rate.RateDialogNew;
import applock.features.theme.ThemeActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.lang.ref.WeakReference;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.callback.OnCLickBottomPermissionDialog;
import securitylock.fingerlock.dialog.BottomPermissionXiaomiDialog;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.dialog.PermitDialog;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.pref.Prefs;

import androidx.appcompat.app.AppCompatDelegate;
import unnamed.AppInitializer;
import unnamed.AppSessionManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import unnamed.InAppUpdateHelper;
import unnamed.AppPrefs;
import unnamed.AdManager;
import unnamed.AnalyticsLogger;
import unnamed.BaseAppActivity;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentPagerAdapter;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.Experiments;

public class MainActivity extends BaseAppActivity {

    /**
     * Static weak handle, set in onCreate and nulled in onDestroy, so other code can reach the
     * live activity without keeping it alive. Callers must check both the reference and its
     * contents for null.
     */
    public static WeakReference<MainActivity> instanceRef;

    @BindView(R.id.smt_toolbar)
    public SmartTabLayout smtToolbar;

    @BindView(R.id.vp_main)
    public ViewPager vpMain;

    @BindView(R.id.iv_2bit_logo)
    public ImageView premiumLogo;

    @BindView(R.id.iv_main_setting)
    public ImageView ivMainSetting;

    @BindView(R.id.premium_container)
    public View premiumContainer;

    @BindView(R.id.giv_premium_crown)
    public ImageView ivPremium;

    @BindView(R.id.layout_container)
    public LinearLayout layoutContainer;
    public GeneralFragment generalFragment;
    public AdvanceFragment advanceFragment;

    public BottomPermissionXiaomiDialog xiaomiPermissionDialog;
    public PermitDialog permitDialog;
    /**
     * Per-instance guard, so the fingerprint notice appears at most once per activity even if it
     * is never accepted. The lasting guard is appConfig's confirm flag.
     */
    public boolean fingerprintNoticeShown;
    public RateDialogNew rateDialog;
    /**
     * Set by the back press that shows the rate dialog, so later presses go on to the double-back
     * exit logic.
     */
    public boolean rateDialogShown;
    public int backPressCount;
    public long lastBackPressTime;
    /**
     * Set by the theme button under one experiment variant. onResume consumes it and opens
     * ThemeActivity there.
     */
    public boolean themeOpenPending;
    public AppPrefs appConfig;
    /**
     * True when initServices found the session needs an unlock. It blocks showSaleOfferDelayed and
     * moves the sale offer to the first onResume with an active session.
     */
    public boolean saleCheckPending;

    /**
     * Created with the activity, so posted work runs on the main thread. onDestroy clears it,
     * which stops a pending PremiumActivity launch from firing late.
     */
    public final Handler mainHandler = new Handler();

    public InAppUpdateHelper updateManager;

    /**
     * Each call builds a new helper and replaces any earlier one; onActivityResult calls this
     * again to rebuild it.
     */
    public final void checkForUpdate() {
        updateManager = new InAppUpdateHelper(this);
        updateManager.init();
        updateManager.setListener(availableUpdateInfo -> {
            showUpdateIfNewer(availableUpdateInfo);
        });
    }

    /**
     * Starts the update only when the store offers a strictly higher version code. Server 42
     * against installed 41 starts it, while 41 against 41 does nothing.
     */
    private void showUpdateIfNewer(AppUpdateInfo availableUpdateInfo) {
        int serverVersion = availableUpdateInfo.availableVersionCode();
        int currVersion = AnalyticsLogger.getAppVersionCode(this);
        if (serverVersion > currVersion) {
            updateManager.startUpdate(availableUpdateInfo);
        }
    }

    /**
     * Premium users see the animated crown and lose the upgrade container; everyone else sees the
     * reverse. Exactly one of the two is visible after each call.
     */
    public final void updatePremiumUi() {
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            Glide.with(this)
                    .asGif()
                    .load(securitylock.fingerlock.R.drawable.home_ic_crown)
                    .into(ivPremium);
            ivPremium.setVisibility(View.VISIBLE);
            premiumContainer.setVisibility(View.GONE);
        } else {
            ivPremium.setVisibility(View.GONE);
            premiumContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setupViewPager() {
        generalFragment = new GeneralFragment();
        advanceFragment = new AdvanceFragment();
        // A limit of 3 exceeds the adapter's two pages, so both tabs stay alive once created.
        vpMain.setOffscreenPageLimit(3);
        // The fragments must exist before the adapter, because getItem returns these same
        // instances instead of creating new ones.
        vpMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        smtToolbar.setViewPager(vpMain);
    }

    /**
     * Mirror of showSaleOfferDelayed with the saleCheckPending test inverted. This one runs only
     * while a check is pending, and it opens PremiumActivity at once when the cached sale has id
     * 111.
     */
    public final void showSaleOffer() {
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            return;
        }
        if (permitDialog != null && permitDialog.isShowing()) {
            return;
        }
        if (!saleCheckPending) {
            return;
        }

        if (SaleHelper.isEnableSale()) {
            SaleModel saleModel = SaleHelper.currSaleCaching;
            if (saleModel != null && saleModel.id == 111) {
                startActivity(new Intent(this, PremiumActivity.class));
            }
        }
    }

    /**
     * Must run before init, because showSaleOfferDelayed reads saleCheckPending during init.
     */
    public final void initServices() {
        if (AppSessionManager.instance.shouldRequireUnlock(this)) {
            saleCheckPending = true;
        }

        AppInitializer.initialize();

        Experiments experiments = Experiments.instance;
        experiments.loadRemoteConfig(this);
        experiments.loadAbTests(this);
        experiments.loadFlags(this);
    }

    /**
     * permitDialog stays null when AppLockManager returns none. The isFinishing test avoids
     * showing a window on a closing activity. The Xiaomi dialog is only built here; onResume
     * decides whether to show it.
     */
    public final void initPermitDialog2() {
        AppLockManager appLockManager = AppLockManager.getInstance(this);
        permitDialog = appLockManager.initPermitDialog(MainActivity.this);

        if (permitDialog != null && !isFinishing()) {
            permitDialog.show();
        }
        initXiaomiPermissionDialog();

    }

    public final void init() {
        // Registering the same subscriber twice makes EventBus throw, so a repeated init is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        appConfig = AppPrefs.getInstance();
        setupViewPager();
        initPermitDialog2();
        updatePremiumUi();
        // Runs after initPermitDialog2, so it can see whether the permission dialog is already
        // showing.
        showSaleOfferDelayed();
        checkForUpdate();
        showRateDialog();

    }

    /**
     * Skips premium users, an open permission dialog and a pending unlock check. Otherwise, with
     * sale id 111 cached, it opens PremiumActivity after 500 ms through mainHandler.
     */
    public final void showSaleOfferDelayed() {
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            return;
        }
        if (permitDialog != null && permitDialog.isShowing()) {
            return;
        }
        if (saleCheckPending) {
            return;
        }

        if (SaleHelper.isEnableSale()) {
            SaleModel saleModel = SaleHelper.currSaleCaching;
            if (saleModel != null && saleModel.id == 111) {
                mainHandler.postDelayed(this::startPremiumActivity, 500);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The night mode is set before super.onCreate, so the first inflation already uses it.
        AppCompatDelegate.setDefaultNightMode(Prefs.getInstance(this).getAppearanceMode());
        super.onCreate(bundle);
        instanceRef = new WeakReference<>(this);
        initServices();
        init();
        // The new-user timestamp is written only while it is still 0, so later launches keep the
        // first value.
        if (Prefs.getInstance(this).getFirstTimeEventNewUser() == 0L) {
            Prefs.getInstance(this).setFirstTimeEventNewUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read if missing, because the fingerprint and Xiaomi checks below call appConfig
        // directly.
        if (appConfig == null) {
            appConfig = AppPrefs.getInstance();
        }
        // The pending sale waits for an active session, and the flag is then cleared so the offer
        // shows once.
        if (saleCheckPending && AppSessionManager.instance.isSessionActive()) {
            showSaleOffer();
            saleCheckPending = false;
        }
        if (rateDialog != null) {
            rateDialog.showThankYouIfRated();
        }

        // Returns early, so on this resume the permission, update, fingerprint and Xiaomi steps
        // are all skipped.
        if (themeOpenPending) {
            AnalyticsLogger.logEvent(this, "log_advance_click_main_theme");
            startActivity(new Intent(this, ThemeActivity.class));
            themeOpenPending = false;
            return;
        }

        // Closes the permission dialog as soon as checkSelfPermission reports true.
        if (permitDialog != null) {
            boolean checkPermission = permitDialog.checkSelfPermission();
            if (checkPermission) {
                permitDialog.dismiss();
            }
        }
        if (updateManager != null) {
            updateManager.checkForUpdate();
        }

        // Không hiển thị thêm dialog khi dialog quyền đang mở
        if (permitDialog != null && permitDialog.isShowing()) {
            return;
        }

        // Hiển thị dialog thông báo vân tay (một lần)
        if (!FingerprintAuthHelper.instance(this).isHardwareDetected()) {
            if (!appConfig.isConfirmFingerNote() && !fingerprintNoticeShown) {
                CustomizeDialog builder = new CustomizeDialog(this);
                builder.setTitleRes(R.string.finger_noti_title);
                builder.setMessageRes(R.string.finger_noti_message);
                builder.setAllowRes(securitylock.fingerlock.R.string.got_it);
                builder.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onAccept() {
                        // Only accepting stores the confirm flag. Cancelling leaves it unset, so a
                        // later MainActivity instance shows the notice again.
                        getAppConfig(MainActivity.this).setConfirmFingerNote();
                    }

                });
                builder.show();
                fingerprintNoticeShown = true;
            }
            return;
        }

        // Kiểm tra hiển thị quyền khởi tạo nền cho Xiaomi
        String buildBrand = Build.BRAND.toLowerCase();
        if (xiaomiPermissionDialog != null
                && !appConfig.isBackgroundStartPermissionShown()
                && (buildBrand.contains("xiaomi") || buildBrand.contains("redmi"))) {
            xiaomiPermissionDialog.show(getSupportFragmentManager(), "BottomPermissionDialog");
            appConfig.setBackgroundStartPermissionShown();
        } else {
            appConfig.setBackgroundStartPermissionShown();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the rate dialog, if one was built, and is consumed.
        if (rateDialog != null && !rateDialogShown) {
            rateDialogShown = true;
            rateDialog.showDialog(getSupportFragmentManager(), "bottom_rate_dialog");
            return;
        }
        // Trace: a first press finds lastBackPressTime 0 or over 2000 ms old, so the count resets
        // to 0 and the hint toast shows. A second press 1500 ms later makes the count 1 and closes
        // through super. A gap of 2000 ms or more starts over.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            backPressCount++;
        } else {
            backPressCount = 0;
        }
        lastBackPressTime = currentTime;
        if (backPressCount == 0) {
            ToastUtil.show(this, R.string.hint_long_back_close);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used by MainPagerAdapter to fetch the fragment instances built in setupViewPager.
     */
    public static GeneralFragment getGeneralFragment(MainActivity mainActivity) {
        return mainActivity.generalFragment;
    }

    public static AdvanceFragment getAdvanceFragment(MainActivity mainActivity) {
        return mainActivity.advanceFragment;
    }

    @OnClick(R.id.iv_main_setting)
    public void onCickMainSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        // onActivityResult acts only on request code 63879, so the result for 10001 only reaches
        // super.
        startActivityForResult(intent, 10001);
    }

    @OnClick(R.id.iv_main_theme)
    public void onCickMainTheme() {
        Experiments experiments = Experiments.instance;
        // Under the "before" variant the theme screen is not opened now. The flag makes the next
        // onResume log the event and open it.
        if (experiments.isVariantEnabled(this, "it_theme", "before", Experiments.defaultGroup())) {
            themeOpenPending = true;
            return;
        }
        AnalyticsLogger.logEvent(this, "log_advance_click_main_theme");
        startActivity(new Intent(this, ThemeActivity.class));
    }

    @OnClick({R.id.premium_container, R.id.ll_button_premium})
    public void onClickPremium() {
        AnalyticsLogger.logEvent(this, "log_advance_click_main_premium");
        // The click is logged before the network check, so it is counted even when the offline
        // toast stops the launch.
        if (!AnalyticsLogger.isNetworkAvailable(this)) {
            ToastUtil.show(this, securitylock.fingerlock.R.string.network_not_connect);
            return;
        }
        startActivity(new Intent(this, PremiumActivity.class));
    }

    @OnClick(R.id.giv_premium_crown)
    public void onViewClicked() {
        openScreen(VipActivity.class);
    }


    private void startPremiumActivity() {
        startActivity(new Intent(this, PremiumActivity.class));
    }


    /**
     * Marks the Xiaomi permission as accepted, broadcasts an ignore-setting request, then tries
     * the MIUI permission editor. If that launch throws, it tries the alternate editor class and
     * also opens the system app details page. That last launch is not inside a try.
     */
    public final void openPermissionEditor() {
        Prefs.getInstance(this).setAcceptPermissionXiaomi(true);
        try {
            Intent intent = new Intent("intent_ask_permission_disable_setting");
            intent.putExtra("IgnoreSetting", true);
            this.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Intent appInfoPage = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            final Uri uri = Uri.fromParts("package", getPackageName(), null);
            appInfoPage.setData(uri);
            startActivity(appInfoPage);
        }
    }

    /**
     * The dialog is not cancelable, so one of its two buttons must be pressed. Confirm dismisses
     * it and opens the permission editor; cancel dismisses it and turns fingerprint off in Prefs.
     */
    public final void initXiaomiPermissionDialog() {
        xiaomiPermissionDialog = new BottomPermissionXiaomiDialog();
        xiaomiPermissionDialog.setCancelable(false);
        xiaomiPermissionDialog.setPermissionDialogListener(new OnCLickBottomPermissionDialog() {
            @Override
            public void onConfirmPermission() {
                if (getXiaomiPermissionDialog(MainActivity.this) != null) {
                    getXiaomiPermissionDialog(MainActivity.this).dismiss();
                }
                openPermissionEditorFor(MainActivity.this);
            }

            @Override
            public void onCancelPermission() {
                if (getXiaomiPermissionDialog(MainActivity.this) != null) {
                    getXiaomiPermissionDialog(MainActivity.this).dismiss();
                }
                Prefs.getInstance(MainActivity.this).enabledFingerPrint(false);
            }
        });
    }


    public static BottomPermissionXiaomiDialog getXiaomiPermissionDialog(MainActivity instance) {
        return instance.xiaomiPermissionDialog;
    }

    public static WeakReference<MainActivity> getInstanceRef() {
        return instanceRef;
    }

    public static void openPermissionEditorFor(MainActivity instance) {
        instance.openPermissionEditor();
    }

    public static AppPrefs getAppConfig(MainActivity instance) {
        return instance.appConfig;
    }

    /**
     * Users who have already rated get no dialog. Otherwise it is only built here and is first
     * shown by onBackPressed.
     */
    public final void showRateDialog() {
        if (AppPrefs.getInstance().isRated()) return;
        rateDialog = new RateDialogNew();
        rateDialog.setListener(new RateDialogNew.RateDialogCallback() {
            @Override
            public void onRatingChanged(int rating) {
                AnalyticsLogger.logEvent(MainActivity.this, "HOME_CLICK_RATE_VIEW");
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-OK result for request code 63879 rebuilds the update helper. Any other
        // request code, or RESULT_OK, is ignored.
        boolean isUpdate = requestCode == 63879 && resultCode != RESULT_OK;
        if (isUpdate) {
            checkForUpdate();
        }
    }

    @Override
    public void onDestroy() {
        // The static handle and the EventBus subscription are dropped, so neither outlives this
        // instance.
        instanceRef = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (permitDialog != null) {
            permitDialog.removeMessages();
        }
        if (mainHandler != null) {
            // Drops the delayed PremiumActivity launch if showSaleOfferDelayed posted one.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Session không còn active khi Activity bị hủy
        AppSessionManager.instance.setSessionActive(false);
        // Releases the ads held under the ids "nt_tab_general" and "nt_tab_advance".
        AdManager adManager = AdManager.instance;
        adManager.destroyAd("nt_tab_general");
        adManager.destroyAd("nt_tab_advance");

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent refreshes the general tab's recommended apps and re-runs the delayed sale
        // check.
        if (intent != null) {
            if (generalFragment != null) {
                generalFragment.loadRecommendedApps();
            }
            showSaleOfferDelayed();
        }
    }


    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
            // visible tab reaches the resumed state.
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns the general fragment. With getCount fixed at 2,
            // only 0 and 1 occur.
            if (position == 0) {
                return getGeneralFragment(MainActivity.this);
            } else if (position == 1) {
                return getAdvanceFragment(MainActivity.this);
            }
            return getGeneralFragment(MainActivity.this);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same fallback to the general tab as getItem.
            String tab1 = getString(R.string.tab_general_title);
            if (position == 0) {
                return tab1;
            } else if (position == 1) {
                return getString(R.string.tab_advance_title);
            }
            return tab1;
        }

    }

    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent premiumActiveEvent) {
        // Visibility is set from the event, then updatePremiumUi resets it from Prefs, so the
        // stored premium state wins when the two disagree.
        if (premiumActiveEvent == null) return;
        if (ivPremium != null)
            ivPremium.setVisibility(premiumActiveEvent.isActive() ? View.VISIBLE : View.GONE);
        updatePremiumUi();
    }
}
