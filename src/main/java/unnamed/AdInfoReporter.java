/*
 * Captures a Context and three ad objects when constructed. When zzbN is called through zzcxt, it
 * passes the context, adConfig.zza, the string form of adRequest.zzB and adResponse.zzf to
 * zzs.zzm().zzg.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzcct;
import com.google.android.gms.internal.ads.zzcxt;
import com.google.android.gms.internal.ads.zzess;
import com.google.android.gms.internal.ads.zzetk;

public final class AdInfoReporter implements zzcxt {
    public final Context context;
    public final zzcct adConfig;
    public final zzess adRequest;
    public final zzetk adResponse;

    public AdInfoReporter(Context context, zzcct adConfig, zzess adRequest, zzetk adResponse) {
        this.context = context;
        this.adConfig = adConfig;
        this.adRequest = adRequest;
        this.adResponse = adResponse;
    }

    @Override
    public final void zzbN() {
        Context context = this.context;
        zzcct adConfig = this.adConfig;
        zzess adRequest = this.adRequest;
        zzetk adResponse = this.adResponse;
        // zzB is converted with toString here, so a null zzB throws NullPointerException.
        zzs.zzm().zzg(context, adConfig.zza, adRequest.zzB.toString(), adResponse.zzf);
    }
}
