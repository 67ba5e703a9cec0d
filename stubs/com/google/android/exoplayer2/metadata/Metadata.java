// Stand-in for ExoPlayer's Metadata (exoplayer-core is not served), named by the library copy MetadataListener: plain.
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
