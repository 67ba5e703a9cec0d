// Stand-in for the app's ad view on the fake-lock screen: an empty view that loads and shows no ad.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class FakeLockAdView extends FrameLayout {
    public FakeLockAdView(Context context) {
        super(context);
    }
}
