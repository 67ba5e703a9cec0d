/*
 * Base for track selectors. Subclasses implement selectTracks and applyInfo, while a
 * BandwidthMeter is stored by setPlayer and read back by getPlayer.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelectorBase {
    public BandwidthMeter player;

    /**
     * The PeriodCallback argument is ignored; only the meter is kept.
     */
    public final void setPlayer(PeriodCallback id, BandwidthMeter player) {
        this.player = player;
    }

    /**
     * Passes the meter through Preconditions4.checkNotNull before returning it, so call setPlayer
     * first.
     */
    public final BandwidthMeter getPlayer() {
        BandwidthMeter player = this.player;
        Preconditions4.checkNotNull(player);
        return player;
    }

    public abstract TrackSelectorResult selectTracks(Renderer[] rendererCapabilities, TrackGroupArray trackGroups, MediaPeriodHolder.MediaPeriodId mediaPeriodId, Allocator allocator) throws ExoPlaybackException;

    public abstract void applyInfo(Object info);

    public interface PeriodCallback {
    }
}
