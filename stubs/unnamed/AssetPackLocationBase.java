// Stand-in for Play Core's AssetPackLocation (Play Core is not served), the base of the library copy AssetPackLocation.
package unnamed;

public abstract class AssetPackLocationBase {
    public abstract int getPackStorageMethod();

    public abstract String getPath();

    public abstract String getAssetsPath();
}
