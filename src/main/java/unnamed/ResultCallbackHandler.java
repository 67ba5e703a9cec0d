package unnamed;

import com.google.android.gms.internal.ads.zzcqh;
import com.google.android.gms.internal.ads.zzcqi;
import com.google.android.gms.internal.ads.zzcsn;
import com.google.android.gms.internal.ads.zzeft;
import com.google.android.gms.internal.ads.zzeoy;

/**
 * Keeps owner.zza in step with incoming results, locking on the owner so both callbacks serialize
 * with other code synchronized on it. zza clears the field. zzb calls zzR on the previous value,
 * stores the new result, passes the owner to it and hands a zzcqi to the owner's helper. zzQ is
 * called on the result last.
 */
public final class ResultCallbackHandler implements zzeft {
    public final zzeoy owner;

    public ResultCallbackHandler(zzeoy owner) {
        this.owner = owner;
    }

    @Override
    public final void zza() {
        synchronized (this.owner) {
            this.owner.zza = null;
        }
    }

    @Override
    public final void zzb(Object obj) {
        zzcqh result = (zzcqh) obj;
        synchronized (this.owner) {
            zzcsn third = this.owner.zza;
            if (third != null) {
                third.zzR();
            }
            this.owner.zza = result;
            result.zza(this.owner);
            zzeoy.oOoOOOo(this.owner).zzm(new zzcqi(result, this.owner, zzeoy.oOoOOOo(this.owner)));
            result.zzQ();
        }
    }
}
