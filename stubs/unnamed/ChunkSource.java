// Stand-in for ExoPlayer's Subtitle (exoplayer-core is not served), which the library copy SingleCueSubtitle implements.
package unnamed;

import java.util.List;

public interface ChunkSource {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
