// Stand-in for the app's banner on the lock-screen settings screen (placement bn_safe_lockScreen):
// it has no ad unit ids, so it loads and shows no ad.
package unnamed;

import android.content.Context;

public class SafeLockScreenBannerView extends AdBannerView {
    public SafeLockScreenBannerView(Context context) {
        super(context);
    }

    @Override
    public String getAdMobId() {
        return "";
    }

    @Override
    public String getPlacement() {
        return "bn_safe_lockScreen";
    }

    @Override
    public String getUnityId() {
        return "";
    }
}
