/*
 * Single-method callback interface that hands an ExoPlayer Metadata object to onMetadata.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
