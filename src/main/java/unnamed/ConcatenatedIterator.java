/*
 * Presents two iterators as one, yielding a zzat for each element: first each Integer of the first
 * iterator as its decimal string, then each String of the second. The owner argument is not
 * stored.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzae;
import com.google.android.gms.internal.measurement.zzat;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatenatedIterator implements Iterator {
    public final Iterator intIterator;
    public final Iterator stringIterator;

    public ConcatenatedIterator(zzae owner, Iterator intIterator, Iterator stringIterator) {
        this.intIterator = intIterator;
        this.stringIterator = stringIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.intIterator.hasNext() || this.stringIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Draining the first iterator before touching the second fixes the order; [1, 2] and ["a"]
        // yield zzat values built from "1", "2", "a".
        if (this.intIterator.hasNext()) {
            return new zzat(((Integer) this.intIterator.next()).toString());
        }
        if (this.stringIterator.hasNext()) {
            return new zzat((String) this.stringIterator.next());
        }
        throw new NoSuchElementException();
    }
}
