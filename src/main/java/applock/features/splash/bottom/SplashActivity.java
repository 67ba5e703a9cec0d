/*
 * Startup screen. onCreate sets up vault storage, the app session, the install referrer and
 * billing status. It then calls init, which loads ads unless the build is pro, prepares lock data
 * and creates SplashPreferences. initView then either routes on at once or shows the policy panel.
 * Accepting the policy records it and routes to password setup or the lock start screen, finishing
 * the splash. presenter is created in initApplockData, so that step must run before initView reads
 * it.
 */
package applock.features.splash.bottom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import applock.features.about.AboutPolicyViewerAcitivity;
import applock.features.iap.core.BillingConnectListener;
import applock.features.iap.core.IBilling;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.ApplockStartActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;

import securitymessage.privacyprotection.MessageSecurityManager;

import unnamed.AdManager;
import unnamed.AdsInitializer;
import unnamed.AdsPreloader;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.AppSessionManager;
import unnamed.BaseActivity;
import unnamed.InstallSourceManager;
import unnamed.PlayBillingManager;
import unnamed.SplashPreferences;
import unnamed.VaultStorage;

import androidx.fragment.app.FragmentTransaction;

public class SplashActivity extends BaseActivity {

    public SplashPreferences presenter;


    /**
     * Pro builds return before any ad initialisation, preload or native-ad request for the two tab
     * placements.
     */
    public final void initTabs() {
        if (AppConfig.getInstance().isProVersion()) {
            return;
        }
        AdsInitializer.init();
        AdsPreloader.instance.preload();
        AdManager.instance.loadNativeAd(this, "nt_tab_general");
        AdManager.instance.loadNativeAd(this, "nt_tab_advance");
    }

    public final void init() {
        initTabs();
        initApplockData();
        initView();
    }

    public final void initView() {
        if (presenter.isPolicyAccepted()) {
            goToNextScreen();
        } else {
            showPolicyDialog();
        }
    }

    /**
     * doNotSetPassword is true only when both the pattern and the PIN are empty. The setup screen
     * opens only when first setup has not succeeded and some password exists. For example, no
     * first success with a pattern set goes to SetupPasswordActivity; no first success with both
     * empty, or any first success, goes to ApplockStartActivity. finish drops the splash from the
     * back stack.
     */
    public final void goToNextScreen() {
        Intent intent = new Intent();
        boolean doNotSetPassword =
                TextUtils.isEmpty(Prefs.getInstance(this).patternPassword())
                        && TextUtils.isEmpty(Prefs.getInstance(this).pinPassword());

        if (!Prefs.getInstance(this).isFirstSetupPasswordSuccess() && !doNotSetPassword) {
            intent.setClass(this, SetupPasswordActivity.class);
        } else {
            intent.setClass(this, ApplockStartActivity.class);
        }

        startActivity(intent);
        finish();
    }

    public final void initApplockData() {
        AppLockManager.getInstance(this).initApplockDataSplash();
        MessageSecurityManager.getInstance().initApplockDataSplash();
        // initView dereferences presenter without a null check, so this must run first.
        presenter = new SplashPreferences(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        VaultStorage.init(this, null);
        AppSessionManager.instance.start();
        InstallSourceManager.getInstance().fetchInstallReferrer();
        checkBillingStatus();
        init();
    }

    public final void checkBillingStatus() {
        IBilling iBilling = PlayBillingManager.instance;
        // When needStartConnection returns false, the check runs inline; otherwise it runs only
        // from onBillingSetupFinished. On either path a user with no purchase gets the premium
        // flag cleared and SKU details queried. Exceptions are printed and swallowed, so startup
        // continues.
        if (!iBilling.needStartConnection(new BillingConnectListener() {
            @Override
            public void onBillingSetupFinished() {
                try {
                    IBilling iBilling = PlayBillingManager.instance;
                    if (!iBilling.isPurchase()) {
                        AppLog.logInfo("is not on or sub");
                        Prefs.getInstance(SplashActivity.this).setActiveUserPremium(false);
                        iBilling.queryAllSkuDetails();
                    } else {
                        AppLog.logInfo("User is pro");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        })) {
            try {
                if (!iBilling.isPurchase()) {
                    AppLog.logInfo("is not on or sub");
                    Prefs.getInstance(this).setActiveUserPremium(false);
                    iBilling.queryAllSkuDetails();
                } else {
                    AppLog.logInfo("User is pro");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Adds the panel into fragment_frame under the tag "fragment_policy". commitAllowingStateLoss
     * avoids an exception when state is already saved. Any failure routes on without recording
     * acceptance, so the user is not left on the splash.
     */
    public final void showPolicyDialog() {
        try {
            BottomSplashDialog bottomSplashDialog = new BottomSplashDialog();
            bottomSplashDialog.setListener(new BottomSplashDialog.Listener() {
                @Override
                public void onPolicyClick() {
                    startActivity(new Intent(SplashActivity.this, AboutPolicyViewerAcitivity.class));
                }

                @Override
                public void onContinue() {
                    // The null check guards only the acceptance record; routing happens either
                    // way.
                    if (presenter != null) {
                        presenter.acceptPolicy();
                    }
                    goToNextScreen();
                }
            });
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_frame, bottomSplashDialog, "fragment_policy");
            fragmentTransaction.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
            goToNextScreen();
        }
    }
}
