/*
 * Stands in for a media period until its media source exists. It is built with an id, an allocator
 * and a start position, later given a source through setMediaSource, and createPeriod then builds
 * the real period from that source. prepare may come before or after createPeriod, and whichever
 * runs second prepares the inner period with this object as its callback, so the inner period's
 * callbacks are passed on with this wrapper as the period. A pending reset position, when set,
 * replaces the prepare position both when the inner period is prepared and in the first
 * selectTracks call at the prepare position. Preparation errors go once to a listener, if one is
 * set, instead of being thrown.
 */
package unnamed;

import static unnamed.Checks.checkNotNull;
import static unnamed.Checks.checkState;
import static unnamed.NullUtil.assertNotNull;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;

public final class LazyMediaPeriod implements MediaPeriod, MediaPeriod.MediaPeriodCallback {

    /**
     * Receives onPrepareComplete from onPrepared and onPrepareError from the first failure caught
     * in maybeThrowPrepareError.
     */
    public interface PrepareListener {
        /**
         * Called when the media period has successfully prepared.
         * @param mediaPeriodId The identifier of the media period.
         */
        void onPrepareComplete(MediaSource.MediaPeriodId mediaPeriodId);

        /**
         * Called when the media period has encountered an error during preparation.
         * @param mediaPeriodId The identifier of the media period.
         * @param exception The exception that occurred.
         */
        void onPrepareError(MediaSource.MediaPeriodId mediaPeriodId, IOException exception);
    }

    public final MediaSource.MediaPeriodId periodId;
    public final Allocator2 allocator;
    public final long preparePositionUs;

    /**
     * While this is null, preparation errors are rethrown to the caller.
     */
    public PrepareListener listener;
    /**
     * Keeps onPrepareError to at most one call per instance.
     */
    public boolean prepareErrorNotified;
    /**
     * Set once through setMediaSource; createPeriod and releaseMediaPeriod need it.
     */
    public MediaSource mediaSource;
    /**
     * Null until createPeriod runs; until then isLoading and continueLoading return false.
     */
    public MediaPeriod mediaPeriod;
    /**
     * A non-null callback marks that prepare was requested, so createPeriod prepares the new
     * period at once.
     */
    public MediaPeriod.MediaPeriodCallback callback;
    // -9223372036854775807L means that no reset position is pending
    public long pendingResetPositionUs;
    
    public LazyMediaPeriod(
            MediaSource.MediaPeriodId periodId,
            Allocator2 allocator,
            long preparePositionUs) {
        this.periodId = periodId;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
        this.pendingResetPositionUs = -9223372036854775807L;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return assertNotNull(mediaPeriod).getTrackGroups();
    }

    @Override
    public long seekToUs(long positionUs) {
        return assertNotNull(mediaPeriod).seekToUs(positionUs);
    }

    /**
     * For example, with a prepare position of 0 and a pending reset of 5_000_000 this returns
     * 5_000_000; with no pending reset it returns 0.
     */
    private long resolvePositionUs(long value) {
        return pendingResetPositionUs != -9223372036854775807L
                ? pendingResetPositionUs
                : value;
    }

    @Override
    public void discardBuffer(long positionUs, boolean value) {
        assertNotNull(mediaPeriod).discardBuffer(positionUs, value);
    }

    @Override
    public long readDiscontinuityUs() {
        return assertNotNull(mediaPeriod).readDiscontinuityUs();
    }

    @Override
    public void prepare(MediaPeriod.MediaPeriodCallback callback, long positionUs) {
        // Stored first so that a later createPeriod can still prepare with it.
        this.callback = callback;
        if (mediaPeriod != null) {
            // Preparation uses the stored prepare position, or the pending reset when one is set.
            long preparePositionUs = this.resolvePositionUs(this.preparePositionUs);
            mediaPeriod.prepare(this, preparePositionUs);
        }
    }

    public void releaseMediaPeriod() {
        // Does nothing if createPeriod never ran; otherwise the source must already be set.
        if (mediaPeriod != null) {
            checkNotNull(mediaSource).releasePeriod(mediaPeriod);
        }
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        // Passes this wrapper on instead of the inner period, so the outer callback only ever sees
        // the lazy period.
        assertNotNull(this.callback).onPrepared(this);
        if (listener != null) {
            listener.onPrepareComplete(periodId);
        }
    }

    @Override
    public boolean isLoading() {
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    /**
     * This takes effect only if set before the inner period is prepared or before the matching
     * selectTracks call.
     */
    public void setPendingResetPositionUs(long positionUs) {
        pendingResetPositionUs = positionUs;
    }

    /**
     * The periodId argument, not the stored field, is passed to the source; setMediaSource must
     * have been called first.
     */
    public void createPeriod(MediaSource.MediaPeriodId periodId) {
        long preparePositionUs = resolvePositionUs(this.preparePositionUs);
        mediaPeriod = checkNotNull(mediaSource)
                .createPeriod(periodId, allocator, preparePositionUs);
        if (callback != null) {
            mediaPeriod.prepare(this, preparePositionUs);
        }
    }

    @Override
    public long selectTracks(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        long resetPositionUs = pendingResetPositionUs;
        // Example: prepare position 0, pending reset 2_000_000, selectTracks at 0 selects at
        // 2_000_000 and clears the reset, so a later call at 0 stays at 0.
        if (resetPositionUs != -9223372036854775807L
                && positionUs == preparePositionUs) {
            pendingResetPositionUs = -9223372036854775807L;
            positionUs = resetPositionUs;
        }
        MediaPeriod period = assertNotNull(mediaPeriod);
        return period.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    public void setMediaSource(MediaSource otherContent) {
        // A second source is rejected, so the inner period always comes from the first one.
        checkState(mediaSource == null);
        mediaSource = otherContent;
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        try {
            // Before createPeriod, errors come from the source's info refresh; with neither a
            // period nor a source, nothing is checked.
            if (mediaPeriod != null) {
                mediaPeriod.maybeThrowPrepareError();
            } else if (mediaSource != null) {
                mediaSource.maybeThrowSourceInfoRefreshError();
            }
        } catch (IOException e) {
            if (listener == null) {
                throw e;
            }
            // After the first report, later errors are swallowed.
            if (!prepareErrorNotified) {
                prepareErrorNotified = true;
                listener.onPrepareError(periodId, e);
            }
        }
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return assertNotNull(mediaPeriod).getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public long getBufferedPositionUs() {
        return assertNotNull(mediaPeriod).getBufferedPositionUs();
    }

    public long getPendingResetPositionUs() {
        return pendingResetPositionUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return assertNotNull(this.mediaPeriod).getNextLoadPositionUs();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        assertNotNull(mediaPeriod).reevaluateBuffer(positionUs);
    }

    public long getPreparePositionUs() {
        return preparePositionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return mediaPeriod != null && mediaPeriod.continueLoading(positionUs);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        // Like onPrepared, this is passed on with the wrapper as the period.
        assertNotNull(this.callback).onContinueLoadingRequested(this);
    }
}
