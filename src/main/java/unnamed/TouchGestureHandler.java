/*
 * Turns MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener. onTouchEvent
 * hands each event first to a ScaleGestureDetector, which reports finite non-negative factors
 * through onScale, then to handleTouch, which follows one active pointer. Moves become a drag once
 * the finger passes touchSlop. A VelocityTracker lives from ACTION_DOWN to ACTION_UP or
 * ACTION_CANCEL and decides on a fling at the end.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Detects drag, fling and scale gestures and reports them to a {@link GestureListener}.
 */
public class TouchGestureHandler {
  public int activePointerId = INVALID_POINTER_ID;
  /**
   * Index of the active pointer within the current event, recomputed at the end of each
   * handleTouch and read by getActivePointerX and getActivePointerY.
   */
  public int activePointerIndex = 0;
  public final ScaleGestureDetector scaleDetector;

  public GestureListener listener;
  public boolean dragging;
  public float lastX; // last touch x location
  public float lastY; // last touch y location

  public final float minFlingVelocity;
  public final float touchSlop;
  public VelocityTracker velocityTracker;

  public TouchGestureHandler(Context context, GestureListener listener) {
    final ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
    this.listener = listener;

    scaleDetector =
        new ScaleGestureDetector(
            context,
            new ScaleGestureDetector.OnScaleGestureListener() {
              @Override
              public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Returning false for NaN or infinite factors lets the detector keep accumulating;
                // negative factors are consumed without being reported.
                if (Float.isNaN(scale) || Float.isInfinite(scale)) return false;
                if (scale >= 0) {
                  TouchGestureHandler.this.listener.onScale(scale, detector.getFocusX(), detector.getFocusY());
                }
                return true;
              }

              @Override
              public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
              }

              @Override
              public void onScaleEnd(final ScaleGestureDetector detector) {}
            });
  }

  /**
   * @return true if user is currently dragging finger
   */
  public boolean isDragging() {
    return dragging;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    try {
      scaleDetector.onTouchEvent(ev);

      return handleTouch(ev);
    } catch (IllegalArgumentException e) {
      // Reject the gesture but return an "event consumed" result.
      return true;
    }
  }

  private static final int INVALID_POINTER_ID = -1;

  /**
   * If reading at activePointerIndex throws, for example because the active pointer is not in this
   * event, it falls back to the first pointer's coordinate.
   */
  public final float getActivePointerX(MotionEvent ev) {
    try {
      return ev.getX(activePointerIndex);
    } catch (Exception e) {
      return ev.getX();
    }
  }

  public final float getActivePointerY(MotionEvent ev) {
    try {
      return ev.getY(activePointerIndex);
    } catch (Exception e) {
      return ev.getY();
    }
  }

  public boolean isScaleInProgress() {
    return scaleDetector.isInProgress();
  }

  public final boolean handleTouch(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);

        velocityTracker = VelocityTracker.obtain();
        if (null != velocityTracker) {
          velocityTracker.addMovement(ev);
        }

        lastX = getActivePointerX(ev);
        lastY = getActivePointerY(ev);
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        {
          final float x = getActivePointerX(ev);
          final float y = getActivePointerY(ev);
          final float dx = x - lastX;
          final float dy = y - lastY;

          // lastX and lastY stay at the down point until the drag starts, so distance accumulates.
          // With touchSlop 8, a total move of (3, 4) gives 5 and waits, while (6, 8) gives 10 and
          // starts the drag.
          if (!dragging) {
            // Use Pythagoras to see if drag length is larger than
            // touch slop
            dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
          }

          if (dragging) {
            // The first delta includes the slop travel, which is (6, 8) in that example; later
            // deltas are measured from the previous reported position.
            listener.onDrag(dx, dy);
            lastX = x;
            lastY = y;

            if (velocityTracker != null) {
              velocityTracker.addMovement(ev);
            }
          }
          break;
        }
      case MotionEvent.ACTION_UP:
        activePointerId = INVALID_POINTER_ID;
        if (dragging && velocityTracker != null) {
          // Compute velocity in pixels per second
          lastX = getActivePointerX(ev);
          lastY = getActivePointerY(ev);
          velocityTracker.addMovement(ev);
          velocityTracker.computeCurrentVelocity(1000);

          final float vX = velocityTracker.getXVelocity();
          final float vY = velocityTracker.getYVelocity();

          // If the velocity is at least minVelocity, call
          // listener
          if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
            // The test uses the faster axis, so vX 50 and vY -900 pass a minFlingVelocity of 300.
            // Velocities are negated, so a rightward swipe at 1200 px/s arrives as -1200.
            listener.onFling(
                lastX, lastY, -vX, -vY);
          }
        }

        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        // Neither cancel nor ACTION_UP clears dragging, so isDragging keeps its last value until
        // the next ACTION_DOWN.
        activePointerId = INVALID_POINTER_ID;

        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }

        break;

      case MotionEvent.ACTION_POINTER_UP:
        final int pointerIndex =
            MotionEventUtils.getActionPointerIndex(ev.getAction());
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          // Follows pointer index 1 if the leaving pointer was at index 0, otherwise index 0.
          // lastX and lastY jump there, so the next delta starts at the new finger.
          activePointerId = ev.getPointerId(newPointerIndex);
          lastX = ev.getX(newPointerIndex);
          lastY = ev.getY(newPointerIndex);
        }
        break;
    }

    // findPointerIndex takes a pointer id: the active id, or 0 when none is tracked, such as after
    // ACTION_UP.
    final int pointerIndex = (INVALID_POINTER_ID == activePointerId)
        ? 0 : activePointerId;

    activePointerIndex = ev.findPointerIndex(pointerIndex);
    return true;
  }
}
