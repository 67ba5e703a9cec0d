/*
 * Presents one fixed cue list as a single track at time 0: getCues returns the same list for any
 * time, and indexOfCue always returns -1.
 */
package unnamed;

import java.util.List;

public final class FixedCueTimeline implements ChunkSource {

  public final List<Cue> cues;

  public FixedCueTimeline(List<Cue> cues) {
    this.cues = cues;
  }

  @Override
  public int getTrackCount() {
    return 1;
  }

  @Override
  public long getTrackTime(int index) {
    return 0;
  }

  @Override
  public List<Cue> getCues(long trackTimeMs) {
    return cues;
  }

  @Override
  public int indexOfCue(long trackTimeMs) {
    return -1;
  }

}
