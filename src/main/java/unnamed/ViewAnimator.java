package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

/**
 * Shatters the snapshot of a view from a point: cracks run out from it over the first quarter of
 * the animation, then the shards fall out of sight one after another. AnimatedOverlayView draws it
 * in the view's place. States: 1 before the first frame (ending there is a reset), 2 shattering,
 * which OverlayUpdateListener switches to on the first frame, 3 gone.
 */
public class ViewAnimator extends ValueAnimator {
    private static final float CRACK_END = 0.25f;
    private static final float MAX_DELAY = 0.25f;

    private final Bitmap bitmap;
    private final AnimationOptions options;
    private final float left;
    private final float top;
    private final float crackX;
    private final float crackY;
    private final float radius;
    private final Path[] shards;
    // Per shard: centre x, centre y, sideways drift, spin in degrees and fall delay.
    private final float[][] motions;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path crackClip = new Path();
    private int state = 1;
    private boolean restarted;

    public ViewAnimator(final AnimatedOverlayView overlayView, View view, Bitmap bitmap, Point point, AnimationOptions options) {
        this.bitmap = bitmap;
        this.options = options;
        int[] viewLocation = new int[2];
        int[] overlayLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        overlayView.getLocationOnScreen(overlayLocation);
        left = viewLocation[0] - overlayLocation[0];
        top = viewLocation[1] - overlayLocation[1];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The point is given on the screen; the cracks start from it inside the view.
        crackX = Math.max(0, Math.min(width, point.x - viewLocation[0]));
        crackY = Math.max(0, Math.min(height, point.y - viewLocation[1]));
        radius = (float) Math.hypot(width, height);

        int rays = Math.max(3, options.complexity);
        // Ring 0 is the point itself; the last ring lies well outside the view.
        float[] rings = {0f, 0.12f, 0.35f, 2f};
        float[][] xs = new float[rings.length][rays];
        float[][] ys = new float[rings.length][rays];
        for (int i = 0; i < rays; i++) {
            double angle = 2 * Math.PI * (i + ImageUtils.randomFloatBetween(-0.3f, 0.3f)) / rays;
            for (int r = 0; r < rings.length; r++) {
                float distance = radius * rings[r];
                if (r > 0 && r < rings.length - 1) {
                    distance *= ImageUtils.randomFloatBetween(0.75f, 1.25f);
                }
                xs[r][i] = crackX + distance * (float) Math.cos(angle);
                ys[r][i] = crackY + distance * (float) Math.sin(angle);
            }
        }
        shards = new Path[rays * (rings.length - 1)];
        motions = new float[shards.length][];
        int n = 0;
        for (int r = 0; r < rings.length - 1; r++) {
            for (int i = 0; i < rays; i++) {
                int j = (i + 1) % rays;
                Path path = new Path();
                path.moveTo(xs[r][i], ys[r][i]);
                path.lineTo(xs[r + 1][i], ys[r + 1][i]);
                path.lineTo(xs[r + 1][j], ys[r + 1][j]);
                path.lineTo(xs[r][j], ys[r][j]);
                path.close();
                shards[n] = path;
                float centreX = (xs[r][i] + xs[r + 1][i] + xs[r + 1][j] + xs[r][j]) / 4;
                float centreY = (ys[r][i] + ys[r + 1][i] + ys[r + 1][j] + ys[r][j]) / 4;
                motions[n] = new float[]{
                        Math.max(0, Math.min(width, centreX)),
                        Math.max(0, Math.min(height, centreY)),
                        ImageUtils.randomFloatBetween(-0.2f, 0.2f) * width,
                        ImageUtils.randomFloatBetween(-120f, 120f),
                        ImageUtils.randomFloat(MAX_DELAY)};
                n++;
            }
        }
        setFloatValues(0f, 1f);
        setDuration(options.duration);
        addUpdateListener(animation -> overlayView.invalidate());
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Plays the shattering from its start, now that the snapshot stands in for the view. Only the
     * first call seeks: the seek calls the update listeners again.
     */
    public void restartAnimation() {
        if (restarted) return;
        restarted = true;
        setCurrentPlayTime(0);
    }

    public void draw(Canvas canvas) {
        float fraction = state == 2 ? getAnimatedFraction() : 0f;
        float crack = Math.min(1f, fraction / CRACK_END);
        crackClip.reset();
        crackClip.addCircle(crackX, crackY, crack * radius, Path.Direction.CW);
        canvas.save();
        canvas.translate(left, top);
        for (int i = 0; i < shards.length; i++) {
            float[] motion = motions[i];
            float fall = Math.max(0f, Math.min(1f, (fraction - CRACK_END - motion[4]) / (1f - CRACK_END - MAX_DELAY)));
            canvas.save();
            canvas.translate(motion[2] * fall, fall * fall * bitmap.getHeight() * 1.3f);
            canvas.rotate(motion[3] * fall, motion[0], motion[1]);
            canvas.clipPath(shards[i]);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            if (crack > 0) {
                // The crack lines show only inside the circle they have spread to.
                canvas.clipPath(crackClip);
                canvas.drawPath(shards[i], options.paint);
            }
            canvas.restore();
        }
        canvas.restore();
    }
}
