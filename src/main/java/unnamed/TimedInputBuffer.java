/*
 * Decoder input buffer in normal replacement mode that also carries a public timestamp field in
 * microseconds.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public class TimedInputBuffer extends DecoderInputBuffer {

        public long timestampUs;

        public TimedInputBuffer() {
            super(BUFFER_REPLACEMENT_MODE_NORMAL);
        }
}
