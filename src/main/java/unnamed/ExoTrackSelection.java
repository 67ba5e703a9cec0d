/*
 * Declares a track selection that adds enable and disable hooks, the selected index and format,
 * and playback-state callbacks to TrackInfo. Factory builds an array of selections from
 * Definitions plus bandwidth, period and allocator objects. Definition groups a TrackGroup with
 * chosen track indices, a type and opaque data.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public interface ExoTrackSelection extends TrackInfo {


    interface Factory {

        ExoTrackSelection[] createTrackSelections(Definition[] definitions, BandwidthMeter bandwidthMeter, MediaPeriodHolder.MediaPeriodId mediaPeriodId, Allocator allocator);
    }

    final class Definition {
        public final TrackGroup group;
        public final int[] tracks;
        public final int type;
        public final Object data;

        /**
         * Shorthand for a definition with type 0 and null data.
         */
        public Definition(TrackGroup group, int... tracks) {
            this(group, tracks, 0, null);
        }

        public Definition(TrackGroup group, int[] tracks, int type, Object data) {
            this.group = group;
            // The array is kept as passed, so later changes by the caller show through.
            this.tracks = tracks;
            this.type = type;
            this.data = data;
        }
    }

    void enable();

    void disable();

    int getSelectedIndex();

    Format getSelectedFormat();

    void setPlayWhenReady(boolean playWhenReady);

    void onPlaybackResume();

    void onDiscontinuity();

    void setPlaybackSpeed(float playbackSpeed);
}
