/*
 * Immutable holder grouping a zzlq format, an integer index and a long time value, all fixed by
 * the constructor.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzlq;

public final class ChunkInfo {
    public final int index;
    public final zzlq format;
    public final long timeUs;

    public ChunkInfo(zzlq format, int index, long timeUs) {
        super();
        this.format = format;
        this.index = index;
        this.timeUs = timeUs;
    }
}
