// Stand-in for the app's ad view on the theme screen: an empty view that loads and shows no ad.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
