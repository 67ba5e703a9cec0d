/*
 * Immutable value holder for a pack's storage method, path and assets path, with value equality
 * against any AssetPackLocationBase. equals reads the other object through its getters, so two
 * different implementations holding the same three values compare equal. hashCode mixes exactly
 * those three values, so equal objects hash alike.
 */
package unnamed;

public final class AssetPackLocation extends AssetPackLocationBase {
    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    public final int getPackStorageMethod() {
        return this.packStorageMethod;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getAssetsPath() {
        return this.assetsPath;
    }

    /**
     * A null path or assets path matches only null. A different storage method returns false
     * before any string is compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AssetPackLocationBase) {
            AssetPackLocationBase assetPackLocationBase = (AssetPackLocationBase) obj;
            if (this.packStorageMethod == assetPackLocationBase.getPackStorageMethod()) {
                String thisPath = this.path;
                if (thisPath != null ? thisPath.equals(assetPackLocationBase.getPath()) : assetPackLocationBase.getPath() == null) {
                    String thisAssetsPath = this.assetsPath;
                    String assetsPath2 = assetPackLocationBase.getAssetsPath();
                    if (thisAssetsPath == null) {
                        if (assetsPath2 == null) {
                            return true;
                        }
                    } else if (thisAssetsPath.equals(assetsPath2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each value is XORed in and the running result multiplied by 1000003, with int overflow
     * wrapping silently; a null string contributes 0.
     */
    @Override
    public final int hashCode() {
        int hashCode = (((this.packStorageMethod ^ 1000003) * 1000003) ^ (this.path == null ? 0 : this.path.hashCode())) * 1000003;
        String thisAssetsPath = this.assetsPath;
        return hashCode ^ (thisAssetsPath != null ? thisAssetsPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int storageMethod = this.packStorageMethod;
        String thisPath = this.path;
        String thisAssetsPath = this.assetsPath;
        // Capacity 68 covers the 57 characters of fixed text plus up to 11 for the int, as in
        // -2147483648. String.valueOf turns null into "null", the same four characters append
        // writes, so the estimate still fits.
        StringBuilder sb = new StringBuilder(String.valueOf(thisPath).length() + 68 + String.valueOf(thisAssetsPath).length());
        sb.append("AssetPackLocation{packStorageMethod=");
        sb.append(storageMethod);
        sb.append(", path=");
        sb.append(thisPath);
        sb.append(", assetsPath=");
        sb.append(thisAssetsPath);
        sb.append("}");
        return sb.toString();
    }
}
