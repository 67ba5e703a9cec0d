package unnamed;

/**
 * What MediaPlayerAdapter reports; every method does nothing unless overridden. States: 0 playing,
 * 1 paused, 2 reset, 3 completed.
 */
public abstract class PlaybackInfoListener {

    public void onLogUpdated(String message) {
    }

    public void onDurationChanged(int duration) {
    }

    public void onPositionChanged(int position) {
    }

    public void onStateChanged(int state) {
    }

    public void onPlaybackCompleted() {
    }
}
