package securitylock.fingerlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the lock screen: a swipe up unlocks. Touching reports onTouchLockArea; moving
 * reports the distance slid as a share of a third of the view's height (1 = a third, more past
 * it); lifting the finger at 1 or more unlocks, below 1 aborts.
 */
public class UnlockScreenView extends View {

    public interface OnTouchToUnlockListener {
        void onSlideToUnlock();

        void onTouchLockArea();

        void onSlidePercent(float percent);

        void onSlideAbort();
    }

    public OnTouchToUnlockListener listener;
    public float downY;

    public UnlockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchToUnlockListener(OnTouchToUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float percent = Math.max(downY - event.getY(), 0f) / (getHeight() / 3f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                listener.onTouchLockArea();
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onSlidePercent(percent);
                return true;
            case MotionEvent.ACTION_UP:
                if (percent >= 1f) {
                    listener.onSlideToUnlock();
                } else {
                    listener.onSlideAbort();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                listener.onSlideAbort();
                return true;
            default:
                return true;
        }
    }
}
