// Stand-in for the app's ad view on the intruder screen: an empty view that loads and shows no ad.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class IntruderAdView extends FrameLayout {
    public IntruderAdView(Context context) {
        super(context);
    }
}
