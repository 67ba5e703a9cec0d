// Stand-in for Play Core's application-context helper (Play Core is not served), called by the library copy MediaUtils.
package unnamed;

import android.content.Context;

public final class AppContextProvider {
    public static Context getAppContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
