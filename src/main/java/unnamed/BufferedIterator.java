/*
 * Iterates a zzgdh whose list caches values drawn from its iterator: indices already in the list
 * are served directly, and the iterator is only advanced past the end of the list.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgdh;

import java.util.Iterator;

public final class BufferedIterator implements Iterator {
    public final zzgdh source;
    public int index = 0;

    public BufferedIterator(zzgdh source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.source.oOooooo.size() || this.source.OOooooo.hasNext();
    }

    @Override
    public final Object next() {
        if (this.index < this.source.oOooooo.size()) {
            int i = this.index;
            this.index = i + 1;
            return this.source.oOooooo.get(i);
        }
        // Appends one element from the iterator and recurses, so the next call returns it from the
        // list at the current index; with both exhausted, the iterator's next() decides.
        zzgdh source = this.source;
        source.oOooooo.add(source.OOooooo.next());
        return next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
