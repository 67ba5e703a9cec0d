// Stand-in for the path builder that the library copy ArcShape draws into (its library is unknown): plain.
package unnamed;

public class PathBuilder {
    public void reset(float x, float y, float startAngle, float sweepAngle) {
    }

    public void lineTo(float x, float y) {
    }
}
