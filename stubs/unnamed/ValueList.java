// Stand-in for the Guava-style ImmutableSet that the library copy CaptionStyle2 (ExoPlayer's TextEmphasis) uses.
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;

public final class ValueList<E> extends LinkedHashSet<E> {
    @SafeVarargs
    public static <E> ValueList<E> of(E... elements) {
        return copyOf(elements);
    }

    public static <E> ValueList<E> copyOf(E[] elements) {
        ValueList<E> list = new ValueList<>();
        list.addAll(Arrays.asList(elements));
        return list;
    }
}
