// Stand-in for ExoPlayer's DecoderInputBuffer (exoplayer-core is not served), used by the library copies TimedInputBuffer and
// EmptySampleStream: plain.
package com.google.android.exoplayer2.decoder;

public class DecoderInputBuffer {
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

    public DecoderInputBuffer(int bufferReplacementMode) {
    }

    public final void setFlags(int flags) {
    }
}
