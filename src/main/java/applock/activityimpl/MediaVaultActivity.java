/*
 * Media vault screen with a native ad under "nt_media_vault", shown with false as the last flag
 * where the app list passes true, and released in onDestroy. Back press tries the "it_media_vault"
 * interstitial; without it the activity finishes at once, and with it the finish waits for
 * onResume.
 */
package applock.activityimpl;

import android.widget.RelativeLayout;

import applock.ads.ConfigStatic;

import securitylock.fingerlock.features.mediavault.BaseMediaVaultManagerActivity;

import unnamed.AdManager;
import unnamed.Experiments;

public class MediaVaultActivity extends BaseMediaVaultManagerActivity {
    public boolean adShownOnBack = false;

    @Override
    public void initAd() {
        if (getNativeAd() == null) {
            return;
        }
        RelativeLayout layout = getNativeAd();
        try {
            AdManager.nativeAdHolder.showNativeAd(this, layout, "nt_media_vault", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (Experiments.instance.showInterstitial(this, "it_media_vault", ConfigStatic.InterShowWhen.after, ConfigStatic.InterShowWhen.after)) {
            adShownOnBack = true;
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.nativeAdHolder.destroyNativeAd("nt_media_vault");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset first so one back press leads to only one finish.
        if (adShownOnBack) {
            adShownOnBack = false;
            finish();
        }
    }
}
