/*
 * Exposes a TrackGroup, the number of tracks, and each track's Format and format-support value by
 * index.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackInfo {
    Format getFormat(int index);

    int getFormatSupport(int index);

    int length();

    TrackGroup getTrackGroup();
}
