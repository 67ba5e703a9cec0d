/*
 * Piecewise-linear interpolator over evenly spaced samples, clamped to 0 and 1 outside the open
 * interval.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float segmentWidth;

    public LookupInterpolator(float[] fArr) {
        this.values = fArr;
        this.segmentWidth = 1.0f / ((float) (this.values.length - 1));
    }

    @Override
    public float getInterpolation(float t) {
        if (t >= 1.0f) {
            return 1.0f;
        }
        if (t <= 0.0f) {
            return 0.0f;
        }
        // With 5 values and t = 0.6, min = 2 and the fraction is (0.6 - 0.5) / 0.25 = 0.4; the cap
        // at length - 2 keeps min + 1 in range.
        int min = Math.min((int) (((float) (this.values.length - 1)) * t), this.values.length - 2);
        float f = this.segmentWidth;
        return this.values[min] + (((t - (((float) min) * f)) / f) * (this.values[min + 1] - this.values[min]));
    }
}
