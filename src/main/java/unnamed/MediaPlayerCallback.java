package unnamed;

/**
 * Turns MediaPlayerAdapter's reports into the two the file vault's player uses: each position as
 * onProgress, the paused state as onPlaybackPaused.
 */
public class MediaPlayerCallback extends PlaybackInfoListener {

    @Override
    public void onPositionChanged(int position) {
        onProgress(position);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            onPlaybackPaused();
        }
    }

    /**
     * The position in milliseconds; it may arrive on the adapter's progress thread.
     */
    public void onProgress(int position) {
    }

    public void onPlaybackPaused() {
    }
}
