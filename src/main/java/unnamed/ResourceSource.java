/*
 * Contract for a resource that supplies a proto builder, a cache key and an input stream.
 */
package unnamed;

import java.io.InputStream;

public abstract interface ResourceSource {
    public abstract ResourceProtos.Resource.Builder getBuilder();

    public abstract String getCacheKey();

    public abstract InputStream openStream();
}
