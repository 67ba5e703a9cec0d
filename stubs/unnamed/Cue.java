// Stand-in for ExoPlayer's Cue (exoplayer-core is not served), named by the library copy SingleCueSubtitle: plain.
package unnamed;

public class Cue {
}
