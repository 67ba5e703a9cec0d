/*
 * Finds the usage, overdraw and auto-run rows, their icons and their switches after inflation. On
 * every layout it rebuilds up to two vertical segments at a fixed x that join the centres of the
 * visible rows, and when fewer than two rows are visible it clears the line and shows the launcher
 * icon on the single visible row. animateHandTo sets the hand's y to a row's centre and animates
 * its x across that row's switch, while onAnimationUpdate stores each x and invalidates. A request
 * made before layout, while the computed y is still 0, is kept for the next window focus change.
 */
package securitylock.fingerlock.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Arrays;

import securitylock.fingerlock.R;

import unnamed.ScreenUtil;

/**
 * Draws connecting lines between the visible permission rows
 * and an animated hand moving over the switch of a row.
 */
public class PermitLinearLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    // those three parts represent corresponding toggle line
    public View usageLayout;
    public View overdrawLayout;
    public View autoRunLayout;

    // icons of the three rows
    public ImageView usageIcon;
    public ImageView overdrawIcon;
    public ImageView autoRunIcon;

    // the three switches, used for calculating the hand's X-axis
    public SwitchCompat appUsageSwitch;
    public SwitchCompat overdrawSwitch;
    public SwitchCompat autoRunSwitch;

    /**
     * Pixel gap left between each row centre and the end of a segment, so the lines stop short of
     * the centres.
     */
    public float lineGap;
    public int lineX;

    /**
     * Holds two segments for Canvas.drawLines as x0,y0,x1,y1: indices 0-3 are the first and 4-7
     * the second. A value of 0 marks an unset coordinate, which works because lineX and the y
     * values of laid-out rows are positive.
     */
    public float[] linePoints;

    public Paint linePaint;

    // this is for painting the "hand" in Y dimension
    public float handY;
    // this is for painting the "hand" in X dimension
    public float animatedX;

    public ValueAnimator handAnimator;

    public Bitmap handBitmap;

    // switch id whose animation waits until the rows are laid out
    public int pendingSwitchId = -1;

    public PermitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * this animates hand to corresponding switch.
     * <p>
     * if the rows are not laid out yet, the id is kept and the animation
     * starts on the next window focus change.
     *
     * @param switchId id of the switch to point at
     */
    public void animateHandTo(int switchId) {
        // An id matching none of the three switches leaves targetView null and handY at its
        // previous value.
        CompoundButton targetView = null;
        if (switchId == R.id.sc_app_usage) {
            targetView = appUsageSwitch;
            handY = usageLayout.getY() + usageLayout.getHeight() / 2;
        } else if (switchId == R.id.sc_auto_run) {
            targetView = autoRunSwitch;
            handY = autoRunLayout.getY() + autoRunLayout.getHeight() / 2;
        } else if (switchId == R.id.sc_overdraw) {
            targetView = overdrawSwitch;
            handY = overdrawLayout.getY() + overdrawLayout.getHeight() / 2;
        }
        // Before layout, getY and getHeight return 0, so a zero handY means the rows are not
        // placed yet and the id is deferred.
        if (handY > 0) {
            if (handAnimator != null && handAnimator.isRunning()) {
                handAnimator.cancel();
                invalidate();
            }
            if (targetView != null) {
                // The hand slides from the switch's left edge across two-thirds of its width.
                // Integer math makes a 100 px switch give 100 / 3 * 2 = 66 px.
                handAnimator = ValueAnimator.ofFloat(targetView.getX(), targetView.getX() + targetView.getWidth() / 3 * 2);
            }
            if (handAnimator != null) {
                handAnimator.addUpdateListener(this);
                // Two repeats mean three 1100 ms passes after a single 120 ms delay, about 3.4 s
                // in all.
                handAnimator.setRepeatCount(2);
                handAnimator.setRepeatMode(ValueAnimator.RESTART);
                handAnimator.setDuration(1100L);
                handAnimator.setStartDelay(120);
                handAnimator.start();
            }
        } else {
            pendingSwitchId = switchId;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the lines and the hand above the children.
        canvas.drawLines(linePoints, linePaint);

        if (handAnimator != null && handAnimator.isRunning()) {
            // The bitmap's top-left corner is placed at the animated x and the row's vertical
            // centre, and it is drawn only while the animator runs.
            canvas.drawBitmap(handBitmap, animatedX, handY, null);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animatedX = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        usageLayout = findViewById(R.id.ll_usage);
        overdrawLayout = findViewById(R.id.ll_overdraw);
        autoRunLayout = findViewById(R.id.ll_autoRun);

        usageIcon = findViewById(R.id.iv_usage);
        overdrawIcon = findViewById(R.id.iv_overdraw);
        autoRunIcon = findViewById(R.id.iv_autorun);

        appUsageSwitch = findViewById(R.id.sc_app_usage);
        overdrawSwitch = findViewById(R.id.sc_overdraw);
        autoRunSwitch = findViewById(R.id.sc_auto_run);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Clearing first drops points from rows hidden since the last layout, because the checks
        // below treat 0 as unset.
        Arrays.fill(linePoints, 0);
        // re-calculate the line points for the visible rows
        if (usageLayout.getVisibility() == View.VISIBLE) {
            linePoints[0] = lineX;
            linePoints[1] = usageLayout.getY() + usageLayout.getHeight() / 2f + lineGap;
        }

        if (overdrawLayout.getVisibility() == View.VISIBLE) {
            // A set start x means the usage row began the line, so overdraw ends it; otherwise
            // overdraw is the top visible row and starts it.
            if (linePoints[0] > 0) {
                linePoints[2] = lineX;
                linePoints[3] = overdrawLayout.getY() + overdrawLayout.getHeight() / 2f - lineGap;
            } else {
                linePoints[0] = lineX;
                linePoints[1] = overdrawLayout.getY() + overdrawLayout.getHeight() / 2f + lineGap;
            }
        }

        if (autoRunLayout.getVisibility() == View.VISIBLE) {
            // If the first segment already ends at overdraw, a second segment runs from below
            // overdraw to above auto-run; if only a start exists, auto-run ends the first segment.
            // For example, with usage hidden, overdraw starts the line and linePoints[3] is still
            // 0, so the segment joins overdraw to auto-run.
            if (linePoints[3] > 0) {
                linePoints[4] = lineX;
                linePoints[5] = overdrawLayout.getY() + overdrawLayout.getHeight() / 2f + lineGap;
                linePoints[6] = lineX;
                linePoints[7] = autoRunLayout.getY() + autoRunLayout.getHeight() / 2f - lineGap;
            } else if (linePoints[0] > 0) {
                linePoints[2] = lineX;
                linePoints[3] = autoRunLayout.getY() + autoRunLayout.getHeight() / 2f - lineGap;
            }
        }

        // No end point means at most one row is visible. The dangling start is removed, and the
        // first visible row's icon is shown with the launcher image.
        if (linePoints[2] == 0) {
            linePoints[0] = 0;
            linePoints[1] = 0;
            if (usageLayout.getVisibility() == View.VISIBLE) {
                usageIcon.setVisibility(View.VISIBLE);
                usageIcon.setImageResource(R.mipmap.ic_launcher);
            } else if (overdrawLayout.getVisibility() == View.VISIBLE) {
                overdrawIcon.setVisibility(View.VISIBLE);
                overdrawIcon.setImageResource(R.mipmap.ic_launcher);
            } else if (autoRunLayout.getVisibility() == View.VISIBLE) {
                autoRunIcon.setVisibility(View.VISIBLE);
                autoRunIcon.setImageResource(R.mipmap.ic_launcher);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // -1 marks no pending request; resource ids are positive, so any real id passes.
        if (pendingSwitchId > 0) {
            animateHandTo(pendingSwitchId);
            pendingSwitchId = -1;
        }
    }

    public final void init() {
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.indicator_disable));
        linePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1));
        lineGap = ScreenUtil.dpToPx(getContext(), 6);
        lineX = ScreenUtil.dpToPx(getContext(), 28);
        handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.permission_hand);
        linePoints = new float[8];
    }
}
