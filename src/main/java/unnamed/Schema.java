/*
 * Defines the per-message-type operations: equality, hashing and creating instances, merging from
 * another message, a Reader or a byte range, computing size and writing through a FieldWriter,
 * freezing, and the initialization check.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfxy;

import java.io.IOException;

public interface Schema<T> {
    boolean equals(T message, T other);

    int hashCode(T message);

    T newInstance();

    void mergeFrom(T message, T other);

    int getSerializedSize(T message);

    void writeTo(T message, FieldWriter writer) throws IOException;

    void mergeFrom(T message, Reader reader, zzfxy registry) throws IOException;

    void mergeFrom(T message, byte[] data, int offset, int limit, ParseContext parseContext) throws IOException;

    void makeImmutable(T message);

    boolean isInitialized(T message);
}
