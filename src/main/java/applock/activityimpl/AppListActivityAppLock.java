/*
 * Adds ads to the app-list screen: initAd puts a native ad under the key "nt_recommend" into the
 * container, and onDestroy releases it. Back press first tries an already loaded interstitial; if
 * one shows, the flag makes the next onResume call backHome, so leaving waits until the ad closes.
 */
package applock.activityimpl;

import android.widget.RelativeLayout;

import applock.ads.ConfigStatic;

import securitylock.fingerlock.BaseAppListActivity;

import unnamed.AdManager;
import unnamed.Experiments;

public class AppListActivityAppLock extends BaseAppListActivity {
    /**
     * Set only when back press showed an interstitial, and cleared on the next resume so backHome
     * runs once.
     */
    public boolean adShownOnBack = false;

    @Override
    public void initAd() {
        if (getFlAdContainer() == null) {
            return;
        }
        try {
            RelativeLayout layout = getFlAdContainer();
            if (layout != null) {
                AdManager.nativeAdHolder.showNativeAd(this, layout, "nt_recommend", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (Experiments.instance.showInterstitialIfLoaded(this, "it_recommend", ConfigStatic.InterShowWhen.after, ConfigStatic.InterShowWhen.after)) {
            adShownOnBack = true;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.nativeAdHolder.destroyNativeAd("nt_recommend");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adShownOnBack) {
            adShownOnBack = false;
            backHome();
        }
    }
}
