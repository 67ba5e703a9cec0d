// Stand-in for Play Core's app-update Dagger component (Play Core is not served), which the library copy ComponentProvider asks: plain,
// it holds no update manager.
package unnamed;

import android.content.Context;

public class AppComponent {
    public static AppComponent from(Context context) {
        return new AppComponent();
    }

    public UpdateManager updateManager() {
        return null;
    }
}
