/*
 * Imitates an incoming call screen that unlocks with a drag from the chat icon to the call-on
 * icon. onTouch caches the geometry of the call view on the first touch, then tracks each drag
 * from ACTION_DOWN to ACTION_UP. It counts misses in missCount whenever the finger leaves the
 * touch area or a ring around the call view. A drag that reaches the call-on icon with no miss so
 * far marks the unlock as ready, and on release onSuccess fires once and the touch listener is
 * removed. Tapping the call-off icon reports onFail instead.
 */
package securitylock.fingerlock.features.fklockscreen.callcover;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import securitylock.fingerlock.R;

public class CallCoverView extends RelativeLayout implements View.OnTouchListener {
    public LottieAnimationView slideAnimation;
    public boolean firstTouch;
    public View touchView, backgroundView, phoneCallView;
    /**
     * The radii and center are in screen pixels and are filled on the first touch from the
     * enlarged rectangles of getScreenRect.
     */
    public float touchRadius, centerX, centerY, callOffRadius;
    public ImageView chatIcon, callOnIcon;
    public LinearLayout unlockDescription;
    /**
     * unlockReady is set during a clean drag, finished ensures onSuccess fires at most once, and
     * chatPressed records that the drag began on the chat icon.
     */
    public boolean unlockReady, finished, chatPressed;
    public int missCount;
    public OpenCallCoverListener listener;
    public boolean previewMode = false;
    /**
     * These selectors are passed to isOutsideTarget to pick which radius test it runs.
     */
    public int centerTarget = 0;
    public int sideTarget = 1;

    public CallCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The fields are set before initViews because it reads previewMode; the XML constructor leaves
     * previewMode false and the listener null.
     */
    public CallCoverView(Context context, OpenCallCoverListener listener, boolean previewMode) {
        super(context);
        this.listener = listener;
        this.previewMode = previewMode;
        initViews(context);
    }

    public final void initViews(Context context) {
        // Any failure while inflating or looking up views is printed and leaves the remaining
        // fields null.
        try {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if (inflater != null) {
                inflater.inflate(R.layout.view_call_cover_fk, this, true);
            }

            slideAnimation = (LottieAnimationView) findViewById(R.id.lv_slide);
            touchView = findViewById(R.id.ll_touch_view);
            ImageView callOffIcon = (ImageView) findViewById(R.id.iv_call_off);
            backgroundView = findViewById(R.id.ll_background_view);
            unlockDescription = (LinearLayout) findViewById(R.id.view_description_unlock);
            phoneCallView = findViewById(R.id.view_phone_call);
            chatIcon = (ImageView) findViewById(R.id.iv_chat);
            callOnIcon = (ImageView) findViewById(R.id.iv_call_on);

            touchView.setOnTouchListener(this);
            callOffIcon.setOnClickListener(view -> {
                notifyFail(view);
            });
            firstTouch = true;
            if (previewMode) {
                unlockDescription.setVisibility(View.INVISIBLE);
                slideAnimation.cancelAnimation();
                slideAnimation.setVisibility(View.GONE);
            } else {
                unlockDescription.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50dp at density 2.75 is 137.5,
        // which becomes 138.
        return (int) ((dp * density) + 0.5f);
    }

    // Screen bounds of the view, enlarged by 50dp on every side
    public final RectF getScreenRect(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // Screen coordinates are used so the rectangles compare directly with getRawX and getRawY.
        return new RectF(position[0] - dpToPx(50), position[1] - dpToPx(50),
                position[0] + view.getWidth() + dpToPx(50),
                position[1] + view.getHeight() + dpToPx(50));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (slideAnimation != null) {
            slideAnimation.cancelAnimation();
        }
    }

    // Unlocks when the drag starts on the chat icon and ends on the call-on icon without leaving the track
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Sizes are read here rather than at construction because views have zero width until laid
        // out; the values are then kept for later drags.
        if (firstTouch) {
            RectF rectCall = getScreenRect(phoneCallView);
            // This is half the enlarged width, so it includes the 50dp margin: a 100px call view
            // at density 2 gives a width of 300 and a radius of 150.
            touchRadius = rectCall.width() / 2;
            centerX = rectCall.centerX();
            centerY = rectCall.centerY();
            callOffRadius = getScreenRect(backgroundView).width() / 2;
            firstTouch = false;
        }
        RectF rectTouch = getScreenRect(touchView);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getRawX();
                float y = event.getRawY();
                // The drag counts as starting on chat only when the press lands inside the chat
                // icon's enlarged bounds.
                if (getScreenRect(chatIcon).contains(x, y)) {
                    chatPressed = true;
                    chatIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_pr));
                }
                rectTouch.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getRawX();
                y = event.getRawY();
                boolean callOnContains = false;
                boolean callOffContains = false;
                // Leaving the enlarged touch area counts as a miss.
                if (rectTouch.contains(x, y)) {
                    callOffContains = true;
                } else {
                    missCount++;
                }
                // The center test flags a distance below half of touchRadius, and the side test
                // flags a distance at or above callOffRadius, so the finger must stay in a ring
                // around the call view; with touchRadius 150 and callOffRadius 300, 200px from the
                // center is fine, while 50px or 320px adds a miss.
                if (!isOutsideTarget(centerTarget, x, y) || !isOutsideTarget(sideTarget, x, y)) {
                    missCount++;
                }
                // The pressed call-on image appears only while the drag is still clean.
                if (getScreenRect(callOnIcon).contains(x, y) && chatPressed && missCount <= 0) {
                    callOnIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_call_pr));
                }
                if (getScreenRect(callOnIcon).contains(x, y) && chatPressed) {
                    callOnContains = true;
                }
                // Once set, unlockReady stays true for the rest of the drag even if later moves
                // add misses.
                if (callOffContains && callOnContains
                        && missCount <= 0) {
                    unlockReady = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (unlockReady) {
                    if (!finished) {
                        // Removing the listener ends gesture handling, so the view stops reacting
                        // after a success.
                        touchView.setOnTouchListener(null);
                        unlockDescription.setVisibility(View.INVISIBLE);
                        if (slideAnimation != null) {
                            slideAnimation.cancelAnimation();
                            slideAnimation.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                    finished = true;
                }
                // Per-drag state is reset on every release, whether or not the unlock happened.
                chatPressed = false;
                missCount = 0;
                chatIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_call_on == 0 ? R.drawable.ic_chat_call_fk : R.drawable.ic_chat_call_fk));
                callOnIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_call_on));
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this listener after DOWN.
        return true;
    }

    public final boolean isOutsideTarget(int targetType, float x, float y) {
        // This is the straight-line distance from the cached call view center to the touch point.
        double distance = Math.sqrt((float) Math.pow((centerX - x), 2) + (float) Math.pow((centerY - y), 2));
        if (targetType == centerTarget) {
            return !(distance < touchRadius / 2);
        } else if (targetType == sideTarget) {
            return !(distance >= callOffRadius);
        }
        // A target value that matches neither selector returns false.
        return false;
    }

    private void notifyFail(View view) {
        if (listener != null) {
            listener.onFail();
        }
    }

    public void setListener(OpenCallCoverListener listener) {
        this.listener = listener;
    }

    public interface OpenCallCoverListener {
        void onSuccess();

        void onFail();
    }
}
