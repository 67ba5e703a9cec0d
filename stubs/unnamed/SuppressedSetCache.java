// Stand-in for the desugar runtime's weak map of suppressed throwables (ConcurrentWeakIdentityHashMap) that ThrowableSuppressor uses.
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

public final class SuppressedSetCache {
    private final Map<Throwable, List<Throwable>> map = new WeakHashMap<>();

    public synchronized List<Throwable> getSuppressed(Throwable throwable, boolean create) {
        List<Throwable> list = map.get(throwable);
        if (list == null && create) {
            list = new Vector<>(2);
            map.put(throwable, list);
        }
        return list;
    }
}
