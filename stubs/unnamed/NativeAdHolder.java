// Stand-in for the app's native ad holder: loads, shows and releases no ad.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * All six methods have empty bodies, leaving any given container untouched.
 */
public class NativeAdHolder {
    public static final NativeAdHolder INSTANCE = new NativeAdHolder();

    public void attach(Context context, ViewGroup container, String placement, boolean isBanner) {
    }

    public void load(ViewGroup container, String placement, boolean isBanner) {
    }

    public void loadNativeAd(Context context, ViewGroup container, String placement, boolean isBanner) {
    }

    public void showNativeAd(Context context, ViewGroup container, String placement, boolean isBanner) {
    }

    public void release(String placement) {
    }

    public void destroyNativeAd(String placement) {
    }
}
