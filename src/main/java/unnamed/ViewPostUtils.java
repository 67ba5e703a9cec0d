/*
 * Schedules a Runnable on a View for the next frame: postOnAnimation on Jelly Bean and later,
 * otherwise postDelayed with a fixed 16 ms delay.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewPostUtils {

    public static void postCompat(View view, Runnable that) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(view, that);
        } else {
            view.postDelayed(that, 16L);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postOnAnimation(View view, Runnable that) {
        view.postOnAnimation(that);
    }

}
