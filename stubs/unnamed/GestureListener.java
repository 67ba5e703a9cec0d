// Stand-in for PhotoView's OnGestureListener (PhotoView is not served), called by the library copy TouchGestureHandler.
package unnamed;

public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
