// Stand-in for Play Core's asset-pack Dagger context module (Play Core is not served), made by the library copy MediaUtils.
package unnamed;

import android.content.Context;

public class ContextModule2 {
    public final Context context;

    public ContextModule2(Context context) {
        this.context = context;
    }
}
