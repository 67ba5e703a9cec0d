package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Stream with no samples that is always ready and reports end of stream on every read.
 */
public final class EmptySampleStream implements SampleStream {
    @Override // unnamed.SampleStream
    public final boolean isReady() {
        return true;
    }

    @Override // unnamed.SampleStream
    public final void maybeThrowError() {
    }

    @Override // unnamed.SampleStream
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, boolean requireFormat) {
        // Mark the buffer as end of stream; this stream never holds samples.
        decoderInputBuffer.setFlags(4);
        // The same result is returned every time, whatever requireFormat says.
        return -4;
    }

    @Override // unnamed.SampleStream
    public final int skipData(long position) {
        // Nothing to skip, so zero is always reported.
        return 0;
    }
}
