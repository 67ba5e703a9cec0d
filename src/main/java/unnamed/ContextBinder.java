/*
 * zzdbd implementation whose zza casts its argument to zzcxa and calls zzb with the Context
 * captured at construction.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcxa;
import com.google.android.gms.internal.ads.zzdbd;

public final class ContextBinder implements zzdbd {
    public final Context context;

    @Override
    public final void zza(Object obj) {
        ((zzcxa) obj).zzb(this.context);
    }

    public ContextBinder(Context context) {
        this.context = context;
    }
}
