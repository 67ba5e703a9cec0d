package unnamed;

import android.view.View;

/**
 * Small view helpers of the theme preview.
 */
public class ViewUtils {

    /**
     * Redraws the view and lays it out again.
     */
    public static void refreshView(View view) {
        if (view != null) {
            view.invalidate();
            view.requestLayout();
        }
    }

    /**
     * Stops the animations running on the views before the screen closes.
     */
    public static void clearViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }
}
