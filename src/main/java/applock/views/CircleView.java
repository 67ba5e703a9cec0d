/*
 * Draws a filled circle in backgroundColor, centred in the view. onMeasure sets the diameter to
 * the smaller measured side. The colour comes from the first CircleView style attribute; when it
 * is unset, the default -1 (opaque white) is used. setBackgroundColor stores the colour and
 * redraws.
 */
package applock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class CircleView extends View {
    public int backgroundColor;
    public int size;

    public final void readAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircleView, defStyleAttr, 0);
        // The default -1 matches the constructor's starting value, so an unset attribute changes
        // nothing.
        this.backgroundColor = obtainStyledAttributes.getColor(0, -1);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // The anti-alias flag smooths the circle's edge.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getBackgroundColor());
        RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, this.size, this.size);
        // Centres the square of side size; for a 200x96 view with size 96, the offset is (52, 0).
        rectF.offset((getWidth() - this.size) / 2.0f, (getHeight() - this.size) / 2.0f);
        // A full 360-degree sweep with useCenter true draws a solid disc.
        canvas.drawArc(rectF, 0.0f, 360.0f, true, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The 96 px default applies only under an UNSPECIFIED spec; AT_MOST caps it at the given
        // size, and EXACTLY uses the given size.
        int resolveSize = View.resolveSize(96, widthMeasureSpec);
        int resolveSize2 = View.resolveSize(96, heightMeasureSpec);
        // Taking the smaller side keeps the circle inside both dimensions.
        this.size = Math.min(resolveSize, resolveSize2);
        setMeasuredDimension(resolveSize, resolveSize2);
    }

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.backgroundColor = -1;
        readAttributes(attributeSet, 0);
    }
}
