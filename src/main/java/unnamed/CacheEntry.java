/*
 * Builds cache entries in one of two ways: from a zzl, or by reading a serialized header from a
 * CacheInputStream through zzay helpers. Both paths fill the same fields, and both store an empty
 * etag as null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzay;
import com.google.android.gms.internal.ads.zzl;
import com.google.android.gms.internal.ads.zzu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CacheEntry {
    public final String key;
    public final String etag;
    /**
     * size is the only mutable field, and neither constructor sets it, so it starts at 0.
     */
    public long size;
    public final long serverDate;
    public final long lastModified;
    public final long ttl;
    public final long softTtl;
    public final List<zzu> responseHeaders;

    public CacheEntry(String key, zzl entry) {
        String etag = entry.zzb;
        long serverDate = entry.zzc;
        long lastModified = entry.zzd;
        long ttl = entry.zze;
        long softTtl = entry.zzf;
        List<zzu> responseHeaders = entry.zzh;
        // When the zzl carries no header list, one is built from its zzg map, with one zzu per
        // entry in the map's iteration order; the map must then be non-null.
        if (responseHeaders == null) {
            Map<String, String> headers = entry.zzg;
            responseHeaders = new ArrayList<>(headers.size());

            for (Map.Entry<String, String> entryItem : headers.entrySet()) {
                responseHeaders.add(new zzu(entryItem.getKey(), entryItem.getValue()));
            }
        }

        this.key = key;
        // An empty etag is normalized to null: "" becomes null, while "abc" is kept as is.
        this.etag = true == "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.responseHeaders = responseHeaders;
    }

    public static CacheEntry readHeader(CacheInputStream is) throws IOException {
        // The stream must begin with the int 538247942; any other value is rejected before
        // anything else is read.
        if (zzay.oOooooo(is) != 538247942) {
            throw new IOException();
        } else {
            // Fields are read in a fixed order: key, etag, then serverDate, lastModified, ttl and
            // softTtl, followed by the header count; whatever wrote the stream must use the same
            // order.
            String key = zzay.oOOoooo(is);
            String etag = zzay.oOOoooo(is);
            long serverDate = zzay.ooOoooo(is);
            long lastModified = zzay.ooOoooo(is);
            long ttl = zzay.ooOoooo(is);
            long softTtl = zzay.ooOoooo(is);
            int headerCount = zzay.oOooooo(is);
            // A negative count throws. A count of zero yields the shared immutable empty list,
            // which the loop then never adds to.
            if (headerCount < 0) {
                throw new IOException("readHeaderList size=" + headerCount);
            } else {
                List<zzu> headers = headerCount == 0 ? Collections.emptyList() : new ArrayList<>();

                for (int i = 0; i < headerCount; ++i) {
                    // Header names and values are interned, so repeated strings across entries
                    // share one instance.
                    String name = zzay.oOOoooo(is).intern();
                    String value = zzay.oOOoooo(is).intern();
                    headers.add(new zzu(name, value));
                }

                return new CacheEntry(key, etag, serverDate, lastModified, ttl, softTtl, headers);
            }
        }
    }

    public CacheEntry(String key, String etag, long serverDate, long lastModified, long ttl, long softTtl, List<zzu> responseHeaders) {
        this.key = key;
        this.etag = true == "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.responseHeaders = responseHeaders;
    }
}
