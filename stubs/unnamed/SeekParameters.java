// Stand-in for ExoPlayer's SeekParameters (exoplayer-core is not served), named by the library copy LazyMediaPeriod: plain.
package unnamed;

public class SeekParameters {
}
