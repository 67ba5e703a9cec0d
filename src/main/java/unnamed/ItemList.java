/*
 * Presents one fixed cue list as a source with a single chunk: every time gets the same list, the
 * count is 1, chunk durations are 0, and no start position maps to a chunk (-1).
 */
package unnamed;

import java.util.List;

public final class ItemList implements ChunkSource {

    public final List<Cue> items;

    public ItemList(List<Cue> items) {
        this.items = items;
    }

    @Override
    public List<Cue> getItems(long time) {
        return items;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public long getDuration(int chunkIndex) {
        return 0;
    }

    @Override
    public int indexOf(long chunkStartPosition) {
        return -1;
    }
}
