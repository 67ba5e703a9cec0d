package unnamed;

import android.view.View;

/**
 * Fades a header background in once it is laid out, and hides it before a return transition.
 */
public class BackgroundHelper {

    public static void attachBackground(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).start();
    }

    public static void detachBackground(View view) {
        view.animate().cancel();
        view.setVisibility(View.INVISIBLE);
    }
}
