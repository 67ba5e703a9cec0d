// Stand-in for ExoPlayer's FormatHolder (exoplayer-core is not served), named by the library copy EmptySampleStream: plain.
package unnamed;

public class FormatHolder {
}
