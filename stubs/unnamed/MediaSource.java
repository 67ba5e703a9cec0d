// Stand-in for ExoPlayer's MediaSource and MediaPeriodId (exoplayer-core is not served), which the library copy LazyMediaPeriod calls.
package unnamed;

import java.io.IOException;

public interface MediaSource {
    class MediaPeriodId {
    }

    MediaPeriod createPeriod(MediaPeriodId id, Allocator2 allocator, long startPositionUs);

    void releasePeriod(MediaPeriod mediaPeriod);

    void maybeThrowSourceInfoRefreshError() throws IOException;
}
