/*
 * Draws two arcs on opposite sides of a circle that spin together while their sweep repeatedly
 * stretches and shrinks, each over a translucent shadow copy offset down and right. The animation
 * drives itself: every onDraw while running advances both start angles, changes the sweep and
 * invalidates again. Frames therefore continue until running turns false. show scales the view in
 * from zero and sets running, and hide scales it out and clears running only when that scale-out
 * ends.
 */
package securitylock.fingerlock.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import securitylock.fingerlock.R;

/**
 * a custom view of rotation 'loading'
 *
 */

public class RotationLoading extends View {

    /**
     * Direction in which the sweep is changing; it flips at the 160 and 10 limits.
     */
    public boolean growing = true;

    /**
     * Gates onDraw: while false, nothing is drawn and no further frame is requested.
     */
    public boolean running = false;

    public float angleStep;

    public float sweepAngle;
    public Paint arcPaint;

    /**
     * The two start angles stay 180 degrees apart because both advance by the same speed on each
     * frame.
     */
    public int startAngle = 10;

    public int oppositeStartAngle = 190;

    public int loadingColor;
    public int strokeWidth;
    public int loadingSpeed;
    public int shadowPosition;

    public RectF loadingArcBounds;
    public RectF shadowArcBounds;

    public RotationLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void show() {
        animateIn();
        running = true;
        invalidate();
    }

    public void hide() {
        // running stays true until the scale-out finishes, so the arcs keep turning while the view
        // shrinks.
        animateOut();
        invalidate();
    }

    public int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    /**
     * The paint needs no update here because onDraw reapplies loadingColor to it on every frame.
     */
    public void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }

    public final void animateOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, 0);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "scaleY", 1, 0);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator1.setDuration(300);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RotationLoading.this.running = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void init(Context context, AttributeSet attrs) {
        // -1 as a color int is opaque white.
        loadingColor = -1;
        strokeWidth = dpToPx(context, 6);
        shadowPosition = dpToPx(getContext(), 2);
        loadingSpeed = 10;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            loadingColor = typedArray.getColor(R.styleable.RotateLoading_loading_color, -1);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RotateLoading_loading_width, dpToPx(context, 6));
            // This value is read as a plain integer with default 2. With attributes, the shadow
            // offset is therefore 2 px rather than the 2 dp used when attrs is null.
            shadowPosition = typedArray.getInt(R.styleable.RotateLoading_shadow_position, 2);
            loadingSpeed = typedArray.getInt(R.styleable.RotateLoading_loading_speed, 10);
            typedArray.recycle();
        }
        // Shifting by 2 divides by 4 and rounds down. A speed of 10 gives a step of 2, and any
        // speed below 4 gives 0, so the arcs spin without changing length.
        angleStep = loadingSpeed >> 2;
        arcPaint = new Paint();
        arcPaint.setColor(loadingColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running) return;

        //draw shadow's animation
        arcPaint.setColor(Color.parseColor("#1a000000"));
        canvas.drawArc(shadowArcBounds, startAngle, sweepAngle, false, arcPaint);
        canvas.drawArc(shadowArcBounds, oppositeStartAngle, sweepAngle, false, arcPaint);

        //draw foreground' animation
        arcPaint.setColor(loadingColor);
        canvas.drawArc(loadingArcBounds, startAngle, sweepAngle, false, arcPaint);
        canvas.drawArc(loadingArcBounds, oppositeStartAngle, sweepAngle, false, arcPaint);

        // Both arcs advance after drawing. With speed 10 the start goes 10, 20 … 360, and the next
        // value, 370, wraps to 10.
        startAngle += loadingSpeed;
        oppositeStartAngle += loadingSpeed;

        if (startAngle > 360)
            startAngle -= 360;
        if (oppositeStartAngle > 360)
            oppositeStartAngle -= 360;

        // Example with step 2: the sweep climbs by 2 per frame from 10 to 160, where the check
        // below flips it to shrinking. It then falls by 4 per frame until it reaches 10 or less
        // and flips back.
        if (growing) {
            if (sweepAngle < 160) {
                sweepAngle += angleStep;
                invalidate();
            }
        } else {
            // Shrinking stops once the sweep is at or below 10.
            if (sweepAngle > 10) {
                sweepAngle -= (angleStep * 2);
                invalidate();
            }
        }
        if (sweepAngle >= 160 || sweepAngle <= 10) {
            growing = !growing;
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize restarts the sweep at 10 and insets the arc box by two stroke widths so the
        // round-capped stroke stays inside the view. For example, w = 100 with stroke 6 gives 12
        // to 88, and the shadow box is the same box shifted by shadowPosition.
        sweepAngle = 10;
        loadingArcBounds = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2);
        shadowArcBounds = new RectF(strokeWidth * 2 + shadowPosition, strokeWidth * 2 + shadowPosition, w - strokeWidth * 2 + shadowPosition, h - strokeWidth * 2 + shadowPosition);
    }

    public final void animateIn() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator1.setDuration(300);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.start();
    }
}
