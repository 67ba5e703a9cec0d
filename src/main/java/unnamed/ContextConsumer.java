/*
 * Captures a Context at construction; when zza receives a target, it casts it to zzcxa and hands
 * it that context through zzbA.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcxa;
import com.google.android.gms.internal.ads.zzdbd;

public final class ContextConsumer implements zzdbd {
    public final Context context;

    public ContextConsumer(Context context) {
        this.context = context;
    }

    /**
     * A target that is not a zzcxa makes the cast throw ClassCastException.
     */
    @Override // com.google.android.gms.internal.ads.zzdbd
    public final void zza(Object target) {
        Context context = this.context;
        ((zzcxa) target).zzbA(context);
    }
}
