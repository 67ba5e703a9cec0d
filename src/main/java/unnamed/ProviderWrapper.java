/*
 * Adapts a zzcib to zzcsl: each zza call delegates to source.zzh() and nothing is cached; create
 * is a static factory for the same wrapper.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbdj;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzcsl;

public final class ProviderWrapper implements zzcsl {

    public final zzcib source;

    public ProviderWrapper(zzcib source) {
        this.source = source;
    }

    @Override
    public final zzbdj zza() {
        return this.source.zzh();
    }

    public static zzcsl create(zzcib zzcib) {
        return new ProviderWrapper(zzcib);
    }

}
