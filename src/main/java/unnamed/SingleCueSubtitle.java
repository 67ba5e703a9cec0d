/*
 * A subtitle with one event at time 0 whose cues are shown at every time from 0 on and at no
 * earlier time.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SingleCueSubtitle implements ChunkSource {
    public final List<Cue> cues;

    public SingleCueSubtitle(List<Cue> list) {
        this.cues = list;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final long getEventTime(int i) {
        boolean z = true;
        if (i != 0) {
            z = false;
        }
        // Only index 0 is valid; any other index fails the check.
        Preconditions4.checkArgument(z);
        return 0;
    }

    @Override
    public final int getNextEventTimeIndex(long j) {
        // For j = -5 the next event is index 0; for any j of 0 or more there is none, so -1.
        return j < 0 ? 0 : -1;
    }

    @Override
    public final List<Cue> getCues(long j) {
        return j >= 0 ? this.cues : Collections.emptyList();
    }
}
