/*
 * Callback that receives a width and a height as two ints.
 */
package unnamed;

public interface DimensionListener {
    void onDimensionsChanged(int width, int height);
}
