// Stand-in for the app's ad manager: loads, shows and releases no ad.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public static final AdManager instance = new AdManager();
    public static final AdManager INSTANCE = instance;
    public static final unnamed.NativeAdHolder nativeAdHolder = unnamed.NativeAdHolder.INSTANCE;
    public static final unnamed.NativeAdHolder NativeAdHolder = nativeAdHolder;

    public void loadNativeAd(Context context, String placement) {
    }

    public void showNativeAd(ViewGroup container, String placement, boolean isBanner) {
    }

    public void destroyAd(String placement) {
    }
}
