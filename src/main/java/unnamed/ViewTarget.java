/*
 * Binds an image request and size lookup to an Android View. The request is kept in the view's tag
 * under viewTagId, so it travels with the view. Size requests go through SizeDeterminer: if the
 * view already has a usable width and height, the callback runs at once. Otherwise it is queued,
 * and a pre-draw listener re-checks on each draw until both are valid, then notifies every queued
 * callback and unregisters itself. When attachListener is set, it is registered on load start and
 * removed on load clear.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public abstract class ViewTarget<T extends View, Z> extends AbstractImageTarget<Z> {
    public final T view;
    public final SizeDeterminer sizeDeterminer;
    /**
     * Tracks whether attachListener is currently registered, so add and remove each happen once.
     */
    public boolean isAttached;
    public boolean isCleared;
    public View.OnAttachStateChangeListener attachListener;
    /**
     * Key used with View.setTag(int, Object); any non-request object stored under it makes
     * getRequest throw.
     */
    public static int viewTagId = com.bumptech.glide.R.id.glide_custom_view_target_tag;

    public ViewTarget(T view) {
        ObjectChecks.checkNotNull(view);
        this.view = (T) view;
        this.sizeDeterminer = new SizeDeterminer(view);
    }

    public final void setTag2(Object obj) {
        this.view.setTag(viewTagId, obj);
    }

    public final Object getTag() {
        return this.view.getTag(viewTagId);
    }

    @Override
    public void setRequest(ImageRequest request) {
        this.setTag2(request);
    }

    @Override
    public ImageRequest getRequest() {
        // No tag yields null; an object of another type under this key throws
        // IllegalArgumentException.
        Object tag = this.getTag();
        ImageRequest request = null;
        if (tag != null) {
            if (tag instanceof ImageRequest) {
                request = (ImageRequest) tag;
            } else {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
        }
        return request;
    }

    @Override
    public void getSize(DimensionListener dimensionListener) {
        this.sizeDeterminer.getSize(dimensionListener);
    }

    @Override
    public void removeCallback(DimensionListener cb) {
        this.sizeDeterminer.removeCallback(cb);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        this.addAttachListener();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        this.sizeDeterminer.clearCallbacks();
        // The attach listener stays registered when isCleared is true.
        if (!this.isCleared) {
            this.removeAttachListener();
        }

    }

    public final void addAttachListener() {
        // Does nothing when no listener is set or it is already registered, so repeated load
        // starts add it once.
        if (this.attachListener != null && !this.isAttached) {
            this.view.addOnAttachStateChangeListener(this.attachListener);
            this.isAttached = true;
        }

    }

    public final void removeAttachListener() {
        if (this.attachListener != null && this.isAttached) {
            this.view.removeOnAttachStateChangeListener(this.attachListener);
            this.isAttached = false;
        }

    }

    @Override
    public String toString() {
        return "Target for: " + this.view;
    }

    public static final class SizeDeterminer {
        /**
         * Static cache shared by all determiners, filled once from the first context that needs
         * it.
         */
        public static Integer maxDisplayLength;
        public final List<DimensionListener> callbacks = new ArrayList<>();
        public final View view;
        /**
         * Non-null while a pre-draw listener is registered; getSize uses this to add at most one.
         */
        public ViewTarget.SizeDeterminer.PreDrawListener preDrawListener;
        /**
         * When true, a pending layout makes getTargetDimen report 0 rather than fall back to the
         * current view size.
         */
        public boolean waitForLayout;

        public SizeDeterminer(View view) {
            this.view = view;
        }

        public final void notifyCallbacks(int width, int height) {
            // Iterates a copy, so a callback that calls removeCallback or getSize from onSizeReady
            // cannot disturb the loop.
            Iterator iterator = (new ArrayList<>(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                DimensionListener cb = (DimensionListener) iterator.next();
                cb.onSizeReady(width, height);
            }

        }

        public final int getTargetWidth() {
            int horizontalPadding = this.view.getPaddingLeft() + this.view.getPaddingRight();
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            // Missing layout params count as 0, which sends getTargetDimen on to the measured
            // size.
            int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
            return this.getTargetDimen(this.view.getWidth(), layoutParamSize, horizontalPadding);
        }

        public final int getTargetHeight() {
            int verticalPadding = this.view.getPaddingTop() + this.view.getPaddingBottom();
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
            return this.getTargetDimen(this.view.getHeight(), layoutParamSize, verticalPadding);
        }

        /**
         * Tries sources in order: layout param minus padding; then 0 if waiting for layout; then
         * measured size minus padding; then the screen's longer side for WRAP_CONTENT (-2) once no
         * layout is pending; else 0, meaning not ready. Examples with padding 20: param 200 gives
         * 180. MATCH_PARENT (-1) with a 500 px view gives -21, then 480. WRAP_CONTENT with width 0
         * on a 1080x1920 screen gives 1920.
         */
        public final int getTargetDimen(int viewSize, int paramSize, int paddingSize) {
            int adjustedParamSize = paramSize - paddingSize;
            if (adjustedParamSize > 0) {
                return adjustedParamSize;
            } else if (this.waitForLayout && this.view.isLayoutRequested()) {
                return 0;
            } else {
                int adjustedViewSize = viewSize - paddingSize;
                if (adjustedViewSize > 0) {
                    return adjustedViewSize;
                } else if (!this.view.isLayoutRequested() && paramSize == -2) {
                    // Level 4 is Log.INFO, so the hint is printed only when INFO is enabled for
                    // this tag.
                    if (Log.isLoggable("ViewTarget", 4)) {
                        Log.i("ViewTarget", "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
                    }

                    return getMaxDisplayLength(this.view.getContext());
                } else {
                    return 0;
                }
            }
        }

        /**
         * The value is computed once; taking the larger side makes it the same in either
         * orientation, e.g. 1080x2340 gives 2340.
         */
        public static int getMaxDisplayLength(Context context) {
            if (maxDisplayLength == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                ObjectChecks.checkNotNull(windowManager);
                Display display = ((WindowManager) windowManager).getDefaultDisplay();
                Point displayDimensions = new Point();
                display.getSize(displayDimensions);
                maxDisplayLength = Math.max(displayDimensions.x, displayDimensions.y);
            }

            return maxDisplayLength;
        }

        public final boolean areDimensionsValid(int width, int height) {
            return this.isValidDimension(width) && this.isValidDimension(height);
        }

        public final boolean isValidDimension(int dimen) {
            // Only positive sizes and Integer.MIN_VALUE pass; 0 and other negatives fail.
            return dimen > 0 || dimen == -2147483648;
        }

        public void checkCurrentDimens() {
            // Runs from the pre-draw listener; with no waiting callbacks it does nothing, and once
            // both sizes are valid it notifies all and clearCallbacks also unregisters the
            // listener.
            if (!this.callbacks.isEmpty()) {
                int currentWidth = this.getTargetWidth();
                int currentHeight = this.getTargetHeight();
                if (this.areDimensionsValid(currentWidth, currentHeight)) {
                    this.notifyCallbacks(currentWidth, currentHeight);
                    this.clearCallbacks();
                }

            }
        }

        public void clearCallbacks() {
            ViewTreeObserver observer = this.view.getViewTreeObserver();
            // ViewTreeObserver methods throw IllegalStateException on an observer that is no
            // longer alive, hence the check.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this.preDrawListener);
            }

            // Clearing the field lets the next getSize register a fresh listener.
            this.preDrawListener = null;
            this.callbacks.clear();
        }

        public void getSize(DimensionListener cb) {
            int currentWidth = this.getTargetWidth();
            int currentHeight = this.getTargetHeight();
            if (this.areDimensionsValid(currentWidth, currentHeight)) {
                cb.onSizeReady(currentWidth, currentHeight);
            } else {
                // The same callback is queued only once, however often getSize is called.
                if (!this.callbacks.contains(cb)) {
                    this.callbacks.add(cb);
                }

                if (this.preDrawListener == null) {
                    ViewTreeObserver observer = this.view.getViewTreeObserver();
                    this.preDrawListener = new ViewTarget.SizeDeterminer.PreDrawListener(this);
                    observer.addOnPreDrawListener(this.preDrawListener);
                }

            }
        }

        public void removeCallback(DimensionListener cb) {
            this.callbacks.remove(cb);
        }

        public static final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
            /**
             * Held weakly so the listener left in the view tree does not keep the determiner
             * reachable; once it is collected, onPreDraw does nothing.
             */
            public final WeakReference<ViewTarget.SizeDeterminer> sizeDeterminerRef;

            public PreDrawListener(ViewTarget.SizeDeterminer sizeDeterminer) {
                this.sizeDeterminerRef = new WeakReference<>(sizeDeterminer);
            }

            @Override
            public boolean onPreDraw() {
                if (Log.isLoggable("ViewTarget", 2)) {
                    Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                }

                ViewTarget.SizeDeterminer sizeDeterminer = this.sizeDeterminerRef.get();
                if (sizeDeterminer != null) {
                    sizeDeterminer.checkCurrentDimens();
                }

                // Returning true lets the current draw pass go ahead.
                return true;
            }
        }
    }
}
