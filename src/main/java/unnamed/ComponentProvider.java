/*
 * Finds the AppComponent for the given context and returns its UpdateManager.
 */
package unnamed;

import android.content.Context;

public class ComponentProvider {
    public static UpdateManager getRepository(Context context) {
        return AppComponent.from(context).updateManager();
    }
}
