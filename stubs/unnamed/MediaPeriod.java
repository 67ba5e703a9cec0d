// Stand-in for ExoPlayer's MediaPeriod and its Callback (exoplayer-core is not served), which the library copy LazyMediaPeriod
// implements and forwards to.
package unnamed;

import com.google.android.exoplayer2.source.TrackGroupArray;
import java.io.IOException;

/**
 * Unlike ExoPlayer's MediaPeriod, this interface extends no SequenceableLoader, declaring the
 * loading methods and continue-loading callback itself.
 */
public interface MediaPeriod {
    interface MediaPeriodCallback {
        void onPrepared(MediaPeriod mediaPeriod);

        void onContinueLoadingRequested(MediaPeriod source);
    }

    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
                      boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs, boolean toKeyframe);

    long readDiscontinuityUs();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
