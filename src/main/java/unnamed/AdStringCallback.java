/*
 * Handles a string result from a zzfko callback. A flag read from the view decides the path:
 * either the string goes to the fallback, or it is recorded with a timestamp and a mode code.
 * Failures are ignored.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzdxo;
import com.google.android.gms.internal.ads.zzdxq;
import com.google.android.gms.internal.ads.zzeyn;
import com.google.android.gms.internal.ads.zzfko;

public final class AdStringCallback implements zzfko {
    public final zzcib view;
    public final zzeyn fallback;
    public final zzdxo recorder;

    public AdStringCallback(zzcib view, zzeyn fallback, zzdxo recorder) {
        this.view = view;
        this.fallback = fallback;
        this.recorder = recorder;
    }

    @Override
    public final void zzb(Object obj) {
        String str = (String) obj;
        // When zzad is false on the view's zzF() result, the string is handed to the fallback and
        // nothing is recorded.
        if (!this.view.zzF().zzad) {
            this.fallback.zzb(str);
            return;
        }
        long currentTimeMillis = zzs.zzj().currentTimeMillis();
        String str2 = this.view.zzaB().zzb;
        zzs.zzc();
        // The last argument is 2 when zzr.zzI reports true for the view's context, otherwise 1;
        // the record also carries a constant true.
        this.recorder.zze(new zzdxq(currentTimeMillis, str2, str, true != zzr.zzI(this.view.getContext()) ? 1 : 2));
    }

    @Override
    public final void zza(Throwable th) {
    }
}
