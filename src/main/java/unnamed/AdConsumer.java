/*
 * Calls zzk on the incoming object, cast to zzdbb, passing the zzawd target fixed at construction,
 * so one target is handed to every consumed object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.internal.ads.zzdbb;
import com.google.android.gms.internal.ads.zzdbd;

public final class AdConsumer implements zzdbd {
    public final zzawd target;

    public AdConsumer(zzawd target) {
        this.target = target;
    }

    @Override // com.google.android.gms.internal.ads.zzdbd
    public final void zza(Object obj) {
        ((zzdbb) obj).zzk(this.target);
    }
}
