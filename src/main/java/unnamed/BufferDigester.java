/*
 * Feeds byte ranges of one ByteBuffer into several message digests at once. Positions count from
 * the slice taken at construction, and size is that slice's capacity.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class BufferDigester implements Digestible {
    public final ByteBuffer buffer;

    public BufferDigester(ByteBuffer buffer2) {
        this.buffer = buffer2.slice();
    }

    @Override
    public final void update(MessageDigest[] messageDigests, long pos, int byteCount) throws IOException {
        ByteBuffer slice;
        // Locking the shared buffer keeps limit, position and slice consistent when several
        // threads digest ranges at once.
        synchronized (this.buffer) {
            // The limit goes first, as the last call's limit may lie below this position.
            ((Buffer) this.buffer).limit(((int) pos) + byteCount);
            ((Buffer) this.buffer).position((int) pos);
            slice = this.buffer.slice();
        }
        for (MessageDigest md : messageDigests) {
            ((Buffer) slice).position(0);
            md.update(slice);
        }
    }

    @Override
    public final long size() {
        return (long) this.buffer.capacity();
    }
}
