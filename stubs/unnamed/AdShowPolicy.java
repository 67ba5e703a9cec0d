// Stand-in for the app's ad show policy: never shows an ad.
package unnamed;

import android.app.Activity;

public class AdShowPolicy {
    public static final AdShowPolicy instance = new AdShowPolicy();

    public boolean tryShowAd(Activity activity) {
        return false;
    }
}
