/*
 * Playback contract: load a Uri, play, pause, seek, reset, release, report the playing state, and
 * set up progress reporting.
 */
package securitylock.fingerlock.features.mediavault.mediaplayer;

import android.net.Uri;

public interface PlayerAdapter {
    void loadMedia(Uri uri);

    void play();

    boolean isPlaying();

    void reset();

    void pause();

    void initializeProgressCallback();

    void release();

    void seekTo(int position);
}
