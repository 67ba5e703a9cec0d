package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * How a ViewAnimator shatters a view: the number of cracks running out from the point, the length
 * of the whole animation and the paint of the crack lines.
 */
public class AnimationOptions {
    public int complexity = 12;
    public long duration = 1600;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimationOptions() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ImageUtils.dpToPx(2));
    }
}
