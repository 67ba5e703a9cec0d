/*
 * Custom layout that inflates the no-connection cover and detects a hidden triple tap on its OK
 * button. onTouch times each press. A press shorter than 500 ms that is released within 500 ms of
 * the previous counted release adds to the count. The third such tap calls
 * TripleTapListener.onSuccess once and drops the listener. The first press also schedules onFail
 * two seconds later, which reaches the listener only if it is still set, so setListener must come
 * before any taps.
 */
package securitylock.fingerlock.features.fklockscreen.nointernet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import securitylock.fingerlock.R;

public class NonNetworkView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Cleared on the first ACTION_DOWN and never set back, so the delayed fail callback is
     * scheduled at most once per view.
     */
    public boolean callbackAvailable = true;
    public int tap = 0;
    /**
     * Release time of the last counted tap; the next tap extends the sequence only if released
     * within 500 ms of it.
     */
    public long lastTapTime = 0;
    public TripleTapListener tripleTapListener;
    public LottieAnimationView lottieAnimation;
    /**
     * Time of the latest ACTION_DOWN, used to reject presses held longer than 500 ms.
     */
    public long startTapDuration = 0;
    public boolean isAnimationMode;

    public interface TripleTapListener {
        void onSuccess();

        void onFail();
    }

    public NonNetworkView(Context context) {
        super(context);
        initViews(context);
    }

    public NonNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void notifyFail() {
        if (tripleTapListener != null) {
            tripleTapListener.onFail();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Attaches the inflated layout to this view, so the findViewById lookups below
                // search its children.
                inflater.inflate(R.layout.view_no_connect_fk, this, true);
            }
            Button button = findViewById(R.id.btn_ok);
            button.setOnTouchListener(this);
            lottieAnimation = findViewById(R.id.lv_slide);

            if (isAnimationMode) {
                lottieAnimation.cancelAnimation();
                lottieAnimation.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTapDuration = System.currentTimeMillis();
                if (lottieAnimation != null) {
                    lottieAnimation.cancelAnimation();
                    lottieAnimation.setVisibility(GONE);
                }
                if (callbackAvailable) {
                    // notifyFail runs 2000 ms after the first press, on the looper of the thread
                    // handling touches.
                    new Handler().postDelayed(this::notifyFail, 2000L);
                    callbackAvailable = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                final long currentTime = System.currentTimeMillis();

                // Example: down at 1000 ms and up at 1600 ms gives 600 > 500, so the sequence
                // restarts from zero.
                if (currentTime - startTapDuration > 500) {
                    tap = 0;
                    lastTapTime = 0;
                } else {
                    // Example: taps released at 0, 400 and 800 ms count 1, 2, 3; a 600 ms gap
                    // instead resets the count to 1.
                    if (tap > 0 && System.currentTimeMillis() - lastTapTime < 500) {
                        tap += 1;
                    } else {
                        tap = 1;
                    }
                    lastTapTime = System.currentTimeMillis();
                    if (tap == 3) {
                        if (tripleTapListener != null) {
                            tripleTapListener.onSuccess();
                            // Clearing the listener makes success fire once and stops the pending
                            // notifyFail from reaching it.
                            tripleTapListener = null;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the button's own touch handling.
        return false;
    }

    public void setActiveTest(boolean isAnimationMode) {
        this.isAnimationMode = isAnimationMode;
        if (isAnimationMode) {
            if (lottieAnimation != null) {
                lottieAnimation.setVisibility(GONE);
            }

        }
    }

    public void setListener(TripleTapListener tripleTapListener) {
        this.tripleTapListener = tripleTapListener;
    }
}
