/*
 * Function that ignores its input and returns, on each call, whatever zzh() gives on the wrapped
 * zzcpk source.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcpk;
import com.google.android.gms.internal.ads.zzfei;

public final class ValueExtractor implements zzfei {
    public final zzcpk source;

    public ValueExtractor(zzcpk source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        return this.source.zzh();
    }
}
