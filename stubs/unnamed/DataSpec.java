// Stand-in for ExoPlayer's DataSpec (exoplayer-core is not served), named by the library copy BaseDataSource: plain.
package unnamed;

public class DataSpec {
}
