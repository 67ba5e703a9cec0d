/*
 * Fixed list over an Object array in which only the first length slots count. get, size and the
 * copy method all use length, not the array's own size.
 */
package unnamed;

import com.google.android.gms.internal.common.zzl;
import com.google.android.gms.internal.common.zzu;

public final class ImmutableObjectList<E> extends zzu<E> {
    /**
     * Shared instance built from a zero-length array with length 0.
     */
    public static final zzu<Object> adSettings = new ImmutableObjectList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableObjectList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int OoOoooo(Object[] destination, int offset) {
        // Copies the first length elements starting at offset and returns the end position.
        System.arraycopy(this.elements, 0, destination, offset, this.length);
        // Returns the next free index in destination; for example, offset 3 with length 5 gives 8.
        return offset + this.length;
    }

    @Override
    public final E get(int i) {
        // Passes the index and length to zzl.zza, labelled "index", before reading the raw array.
        zzl.zza(i, this.length, "index");
        return (E) this.elements[i];
    }

    @Override
    public final int OOooooo() {
        return this.length;
    }

    @Override
    public final int oOooooo() {
        return 0;
    }

    @Override
    public final boolean ooOoooo() {
        return false;
    }

    @Override
    public final Object[] ooooooo() {
        // Returns the backing array field itself rather than a new array.
        return this.elements;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
