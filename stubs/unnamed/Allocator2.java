// Stand-in for ExoPlayer's Allocator (exoplayer-core is not served), named by the library copy LazyMediaPeriod: plain.
package unnamed;

public interface Allocator2 {
}
