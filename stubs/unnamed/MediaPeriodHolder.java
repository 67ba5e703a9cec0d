// Stand-in for ExoPlayer's MediaPeriodHolder and MediaPeriodId (exoplayer-core is not served), named by the library copies
// ExoTrackSelection and TrackSelectorBase: plain.
package unnamed;

public class MediaPeriodHolder {
    public static class MediaPeriodId {
    }
}
