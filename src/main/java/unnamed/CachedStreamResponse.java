/*
 * Immutable holder that passes a status code and message to the IntStringPair constructor and adds
 * numeric and string metadata plus an InputStream body, with every field final and set once in the
 * constructor.
 */
package unnamed;

import java.io.InputStream;

public final class CachedStreamResponse extends IntStringPair {
    public final InputStream body;
    public final int bufferSize;
    public final long contentLength;
    public final int chunkSize;
    public final long lastModified;
    public final int retryCount;
    public final String etag;
    public final long expiresAt;

    public CachedStreamResponse(int statusCode, String statusMessage, int bufferSize, long contentLength, int chunkSize,
                                long lastModified, int retryCount, String eTag, long expiresAt, InputStream body) {
        super(statusCode, statusMessage);
        this.bufferSize = bufferSize;
        this.contentLength = contentLength;
        this.chunkSize = chunkSize;
        this.lastModified = lastModified;
        this.retryCount = retryCount;
        this.etag = eTag;
        this.expiresAt = expiresAt;
        // Only the stream reference is stored; the constructor reads no bytes, so the stream is
        // still unread when consumers get it.
        this.body = body;
    }
}
