// Stand-in for ExoPlayer's BandwidthMeter (exoplayer-core is not served), named by the library copies ExoTrackSelection and TrackSelectorBase: plain.
package unnamed;

public interface BandwidthMeter {
}
