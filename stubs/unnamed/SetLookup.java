// Stand-in for the Guava-style Sets.intersection that the library copy CaptionStyle2 calls.
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetLookup {
    public static <E> Set<E> intersection(Set<E> set1, Set<?> set2) {
        Set<E> result = new LinkedHashSet<>(set1);
        result.retainAll(set2);
        return result;
    }
}
