// Stand-in for ExoPlayer's RendererCapabilities (exoplayer-core is not served), named by the library copy TrackSelectorBase: plain.
package unnamed;

public interface Renderer {
}
