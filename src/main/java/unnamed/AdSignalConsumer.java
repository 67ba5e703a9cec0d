/*
 * Holds one zzazm value; when invoked through zzepx, it casts the received object to zzbyv and
 * passes that stored value to its zzg call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzazm;
import com.google.android.gms.internal.ads.zzbyv;
import com.google.android.gms.internal.ads.zzepx;

public final class AdSignalConsumer implements zzepx {
    public final zzazm value;

    public AdSignalConsumer(zzazm value2) {
        this.value = value2;
    }

    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzbyv) obj).zzg(this.value);
    }
}
