package unnamed;

import android.content.Context;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a wallpaper video on a PlayerView: looped and without sound.
 */
public class WallpaperVideoPlayer {
    public VideoView videoView;

    public WallpaperVideoPlayer(Context context, PlayerView playerView) {
        this.videoView = (VideoView) playerView.getVideoSurfaceView();
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
        });
        // As on the player view, a video that cannot play leaves the view blank: VideoView would
        // otherwise open a dialog, which the lock window's service context cannot show.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> true);
    }

    public void setSource(String path) {
        videoView.setVideoPath(path);
    }

    public void setVideoPath(String path) {
        setSource(path);
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void release() {
        videoView.stopPlayback();
    }
}
