// Stand-in for the shape base that the library copy ArcShape extends (its library is unknown).
package unnamed;

public abstract class BaseShape {
    public abstract void buildPath(PathBuilder path, float startX, float startY, float intensity);
}
