/*
 * Custom view that inflates a fake "app stopped" dialog and reports whether the user swiped across
 * its close button. The swipe distance needed is set from the close button's width once it is laid
 * out. Touch handling compares horizontal movement since the press against that distance, calling
 * onSuccess at most once per gesture. A plain click or an unfinished gesture is reported through
 * onFail.
 */
package securitylock.fingerlock.features.fklockscreen.forcestop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import securitylock.fingerlock.R;

public class ForceStopView extends RelativeLayout {
    /**
     * Text view filled by setAppName with the formatted "stopped" message.
     */
    public TextView appNameView;
    public int downX = 0;
    public int threshold = 0;
    public Context context;
    public boolean activeLock = false;
    public boolean swipeDone = false;
    public int currentX;
    public LottieAnimationView slideAnimation;
    public OnForceStopListener listener;

    public ForceStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForceStopView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void init(Context context) {
        this.context = context;
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.view_force_stop_fk,
                        this, true);
            }
            final TextView closeView = findViewById(R.id.tv_close);
            appNameView = findViewById(R.id.textView1);
            // Width is 0 until layout, so the threshold is computed in a posted task after the
            // view has been measured.
            closeView.post(() -> computeThreshold(closeView));


            slideAnimation = findViewById(R.id.lv_slide);
            if (activeLock) {
                slideAnimation.cancelAnimation();
                slideAnimation.setVisibility(View.GONE);
            }
            closeView.setOnClickListener(this::onCloseClicked);
            closeView.setOnTouchListener(this::onTouch);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCloseClicked(View view) {
        if (swipeDone)
            return;
        if (listener != null)
            listener.onFail();
    }

    /**
     * Swipe distance is 45% of the close button width: a 400 px wide button needs 400 * 45 / 100 =
     * 180 px.
     */
    private void computeThreshold(TextView closeView) {
        threshold = ((closeView.getWidth() * 45) / 100);
    }

    // A horizontal swipe of at least the threshold width counts as a successful force stop
    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                if (currentX - downX >= threshold) {
                    if (!swipeDone) {
                        swipeDone = true;
                        slideAnimation.cancelAnimation();
                        slideAnimation.setVisibility(View.GONE);
                        if (listener != null)
                            listener.onSuccess();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                swipeDone = false;
                downX = (int) event.getX();
                // Falls back to 200 px when the computed threshold is under 50, which includes the
                // case where layout has not yet run and it is still 0.
                if (threshold < 50) {
                    threshold = 200;
                }
                break;
            case MotionEvent.ACTION_UP:
                currentX = (int) event.getX();
                if ((currentX - downX) >= threshold && !swipeDone) {
                    if (listener != null)
                        listener.onFail();
                }
                // swipeDone stays set until the next ACTION_DOWN, so the click that follows a
                // completed swipe is ignored.
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs after the
        // gesture.
        return false;
    }

    /**
     * Enabling hides and stops the slide hint animation if it exists.
     */
    public void setActiveLock(boolean active) {
        this.activeLock = active;
        if (this.activeLock) {
            if (slideAnimation != null) {
                slideAnimation.cancelAnimation();
                slideAnimation.setVisibility(View.GONE);
            }
        }
    }

    public void setAppName(String appName) {
        try {
            // Any failure while formatting or setting the text is caught and printed.
            appNameView.setText(String.format(context.getString(R.string.force_stop_stopped), appName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnForceStopListener listener) {
        this.listener = listener;
    }

    public interface OnForceStopListener {
        void onSuccess();

        void onFail();
    }
}
