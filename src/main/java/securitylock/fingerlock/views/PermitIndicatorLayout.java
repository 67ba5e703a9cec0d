/*
 * Paints a status dot behind its children, 28 dp from the left edge and vertically centred. When
 * checked, the dot is drawn in the enabled color with an enabled-color ring around it; otherwise
 * only a dot in the disabled color is drawn. setChecked stores the state and invalidates, so
 * onDraw repaints with the new look. Sizes are converted from dp once in init, and the layout
 * direction is forced to left-to-right.
 */
package securitylock.fingerlock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import securitylock.fingerlock.R;

import unnamed.ScreenUtil;

public class PermitIndicatorLayout extends LinearLayout {


    public boolean checked;
    public Paint dotPaint;
    public int enabledColor;
    public int disabledColor;
    public Paint ringPaint;
    public int ringRadius;
    public int dotRadius;
    public int centerX;

    public PermitIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the dot and ring sit beneath them.
        if (checked) {
            dotPaint.setColor(enabledColor);
            canvas.drawCircle(centerX, getHeight() / 2, dotRadius, dotPaint);
            canvas.drawCircle(centerX, getHeight() / 2, ringRadius, ringPaint);
        } else {
            dotPaint.setColor(disabledColor);
            canvas.drawCircle(centerX, getHeight() / 2, dotRadius, dotPaint);
        }
    }

    public final void init() {
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // we are going to draw on ViewGroup
        setWillNotDraw(false);
        enabledColor = getResources().getColor(R.color.indicator_enable);
        disabledColor = getResources().getColor(R.color.indicator_disable);
        // The 2.2 dp dot fits inside the 4.2 dp ring, whose stroke is 0.85 dp wide. centerX uses
        // the same 28 dp offset that PermitLinearLayout uses for its lines.
        ringRadius = ScreenUtil.dpToPx(getContext(), 4.2f);
        dotRadius = ScreenUtil.dpToPx(getContext(), 2.2f);
        int strokeWidth = ScreenUtil.dpToPx(getContext(), 0.85f);
        centerX = ScreenUtil.dpToPx(getContext(), 28);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring color is set only here; each draw changes only the dot's color.
        ringPaint.setColor(enabledColor);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
