/*
 * Settings screen for the lock screen that adds a banner view to its ad container and opens
 * ThemeActivity from the change-theme control. Back press tries the "it_safe_lockScreen"
 * interstitial; without it backHome runs at once, and with it the next onResume runs backHome
 * instead.
 */
package applock.activityimpl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import applock.ads.ConfigStatic;
import applock.features.theme.ThemeActivity;

import securitylock.fingerlock.BaseLockScreenSettingActivity;

import unnamed.SafeLockScreenBannerView;
import unnamed.Experiments;

public class LockScreenSettingActivityAppLock extends BaseLockScreenSettingActivity {
    public boolean adShownOnBack = false;

    @Override
    public View.OnClickListener getChangeThemClick() {
        // The method reference fits OnClickListener.onClick(View), so each click starts a new
        // ThemeActivity.
        return this::openThemeActivity;
    }

    private void openThemeActivity(View view) {
        Intent intent = new Intent(this, ThemeActivity.class);
        startActivity(intent);
    }

    @Override
    public void initAd() {
        if (getFlContainerAd() == null) {
            return;
        }
        try {
            getFlContainerAd().addView(new SafeLockScreenBannerView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the app-list screen, this calls showInterstitial rather than
        // showInterstitialIfLoaded, and this method never falls back to super.onBackPressed.
        if (Experiments.instance.showInterstitial(this, "it_safe_lockScreen", ConfigStatic.InterShowWhen.after, ConfigStatic.InterShowWhen.after)) {
            adShownOnBack = true;
            return;
        }
        backHome();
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
