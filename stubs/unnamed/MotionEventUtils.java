// Stand-in for PhotoView's Util.getPointerIndex (PhotoView is not served), called by the library copy TouchGestureHandler.
package unnamed;

import android.view.MotionEvent;

public final class MotionEventUtils {
    public static int getActionPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
