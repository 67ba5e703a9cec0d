/*
 * Value key combining a version number and a flag; equality needs the same concrete class and both
 * fields equal.
 */
package unnamed;

public final class CacheKey {
    public final int version;
    public final boolean enabled;

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        CacheKey key = (CacheKey) object;
        return version == key.version && enabled == key.enabled;
    }

    public CacheKey(int i, boolean z) {
        this.version = i;
        this.enabled = z;
    }

    @Override
    public final int hashCode() {
        int i = this.version;
        boolean z = this.enabled;
        // For example, version 2 with enabled true hashes to 2*31+1 = 63.
        return (i * 31) + (z ? 1 : 0);
    }

}
