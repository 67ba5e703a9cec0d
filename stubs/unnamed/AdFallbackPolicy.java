// Stand-in for the app's fallback ad policy: never shows an ad.
package unnamed;

import android.app.Activity;

public class AdFallbackPolicy {
    public static boolean tryShowAd(Activity activity) {
        return false;
    }
}
