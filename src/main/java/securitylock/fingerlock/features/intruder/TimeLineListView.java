/*
 * RecyclerView that, once setShowLine(true) has been called, draws one line from its top to its
 * bottom near the left edge, underneath the items drawn over it.
 */
package securitylock.fingerlock.features.intruder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScreenUtil;

public class TimeLineListView extends RecyclerView {
    private boolean isShowLine;
    private Paint paint;
    private float start;
    private float end;

    public TimeLineListView(Context context) {
        super(context);
        init();
    }

    public TimeLineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default; clearing this flag lets the line be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFCCCCCC"));

        // Both lengths are converted from dp once, at construction. The line starts 12dp from the
        // left at the top and ends 1.5dp further right at the bottom.
        end = ScreenUtil.dpToPx(getContext(), 1.5f);
        start = ScreenUtil.dpToPx(getContext(), 12);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowLine) {
            canvas.drawLine(start, 0, start + end, getHeight(), paint);
        }
    }

    public void setShowLine(boolean showLine) {
        // The value is read only in onDraw, so the change appears on the next redraw.
        isShowLine = showLine;
    }
}
