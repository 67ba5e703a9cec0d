// Stand-in for ExoPlayer's TrackSelectorResult (exoplayer-core is not served), returned by the library copy TrackSelectorBase: plain.
package unnamed;

public class TrackSelectorResult {
}
