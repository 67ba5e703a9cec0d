/*
 * Transcoder that gets the held ByteBuffer, turns it into bytes with ByteBufferUtils.toBytes, and
 * wraps them in a ByteArrayResource.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferConverter implements Transcoder<BufferHolder, byte[]> {
    @Override
    public ResourceHolder<byte[]> transcode(ResourceHolder<BufferHolder> resource, TranscodeOptions options) {
        ByteBuffer buffer = resource.get().getBuffer();
        return new ByteArrayResource(ByteBufferUtils.toBytes(buffer));
    }
}
