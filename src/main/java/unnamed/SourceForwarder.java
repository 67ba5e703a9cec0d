/*
 * Holds a MediaSource and, when zza is called, casts the argument to zzky and passes the source's
 * data to its zzg method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagi;
import com.google.android.gms.internal.ads.zzky;

public final class SourceForwarder implements zzagi {
    public final MediaSource source;

    public SourceForwarder(MediaSource mediaSource) {
        this.source = mediaSource;
    }

    @Override
    public final void zza(Object obj) {
        ((zzky) obj).zzg(this.source.data);
    }
}
