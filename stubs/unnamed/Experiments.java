// Stand-in for the app's interstitial placements and A/B flags: every flag is off and no interstitial is
// shown, so each caller goes on at once.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class Experiments {
    public static final Experiments instance = new Experiments();
    public static final Experiments INSTANCE = instance;

    public static String defaultOptions() {
        return "after";
    }

    public static String defaultGroup() {
        return "after";
    }

    public static String defaultCallback() {
        return "after";
    }

    public void loadRemoteConfig(Context context) {
    }

    public void loadAbTests(Context context) {
    }

    public void loadFlags(Context context) {
    }

    public boolean isEnabled(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean isVariantEnabled(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean showInterstitial(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean showInterstitialAd(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean showInterstitialIfLoaded(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean showForPlacement(Activity activity, String placement, String when, String option) {
        return false;
    }

    public boolean tryShow(Activity activity, String placement, String when, String option) {
        return false;
    }
}
