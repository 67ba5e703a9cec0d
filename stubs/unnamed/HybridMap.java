// Stand-in for protobuf's SmallSortedMap (protobuf is not in the build): the array slots and overflow map that
// the library copy MapEntryIterator walks.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HybridMap {
    private final List<Map.Entry> entries = new ArrayList<>();
    private final Map overflow = new TreeMap();

    public static List<Map.Entry> entryList(HybridMap map) {
        return map.entries;
    }

    public static Map overflowEntries(HybridMap map) {
        return map.overflow;
    }

    public static void checkMutable(HybridMap map) {
    }

    public static Object removeArrayEntryAt(HybridMap map, int index) {
        return map.entries.remove(index);
    }
}
