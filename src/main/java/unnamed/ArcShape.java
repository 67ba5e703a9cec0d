/*
 * Resets a path, then draws a line to the point at radius intensity times startY and angle startX
 * degrees.
 */
package unnamed;

public class ArcShape extends BaseShape {

    public float angle = -1f;

    @Override
    public void buildPath(PathBuilder path, float startX, float startY, float intensity) {
        path.reset(0, intensity * startY, 180, 180 - startX);
        path.lineTo((float) (Math.sin(Math.toRadians(startX)) * intensity * startY), (float) (Math.sin(Math.toRadians(90 - startX)) * intensity * startY));
    }
}
