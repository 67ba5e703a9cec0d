// Stand-in for the app's ad SDK initializer: initializes no ad SDK.
package unnamed;

import android.content.Context;

public class AdSdkInitializer {
    public static void init(Context context) {
    }
}
