/*
 * Iterates over a HybridMap's entries in two phases: first the indexed entry list by position,
 * then the overflow map's entries through an iterator created on first use. Removal works in both
 * phases and is allowed only once per call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {

    public boolean canRemove;
    public Iterator<Map.Entry> entryIterator;
    public final HybridMap map;
    public int index;

    public MapEntryIterator(HybridMap map) {
      this.map = map;
      index = -1;
    }

    @Override
    public boolean hasNext() {
      return (index + 1 < HybridMap.entryList(map).size()) // Do we have more slots to iterate?
          || (!HybridMap.overflowEntries(map).isEmpty()
              && getEntryIterator().hasNext()); // Do we have more overflow entries to iterate?
    }

    @Override
    public Object next() {
      canRemove = true;
      return ++index < HybridMap.entryList(map).size()
          ? HybridMap.entryList(map).get(index)
          : getEntryIterator().next();
    }

    @Override
    public void remove() {
      if (!canRemove) {
        throw new IllegalStateException("remove() was called before next()");
      }

      canRemove = false;
      HybridMap.checkMutable(map);

      if (index < HybridMap.entryList(map).size()) {
        // Post-decrement removes the entry at index and then steps index back one. For example,
        // removing at 2 leaves index at 1, so the next call to next reads the entry that shifted
        // into slot 2.
        HybridMap.removeArrayEntryAt(map, index--);
      } else {
        getEntryIterator().remove();
      }
    }

    public Iterator<Map.Entry> getEntryIterator() {
      // Created on first use, so the overflow map is only walked once the list phase needs it.
      if (entryIterator == null) {
        entryIterator = HybridMap.overflowEntries(map).entrySet().iterator();
      }
      return entryIterator;
    }
}
