// Stand-in for the Guava-style Iterables.getFirst that the library copy CaptionStyle2 calls.
package unnamed;

import java.util.Iterator;

public final class IterableUtil {
    public static <T> T getFirst(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
