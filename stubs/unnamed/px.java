// Stand-in for an obfuscated video player library's static player registry: play(...) starts a video
// view as the current one, oOOOOoo() (its "release all videos") stops that one playing.
package unnamed;

import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class px {
    private static WeakReference<VideoView> current = new WeakReference<>(null);

    public static void play(VideoView videoView) {
        oOOOOoo();
        current = new WeakReference<>(videoView);
        videoView.start();
    }

    public static void oOOOOoo() {
        VideoView videoView = current.get();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
