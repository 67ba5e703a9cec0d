/*
 * Callback holding an AdHost; when zza runs it only reads the host's adState into a local and does
 * nothing with the passed object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagi;
import com.google.android.gms.internal.ads.zzku;

public final class ResultCallback implements zzagi {
    public final AdHost host;

    public ResultCallback(AdHost host) {
        this.host = host;
    }

    @Override // com.google.android.gms.internal.ads.zzagi
    public final void zza(Object obj) {
        zzku state = this.host.adState;
    }
}
