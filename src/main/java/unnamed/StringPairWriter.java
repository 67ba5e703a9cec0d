/*
 * When zza receives a zzbcb, it passes the stored pair's first and second elements to zzb. Both
 * elements must be Strings or null, or the casts throw.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.internal.ads.zzbcb;
import com.google.android.gms.internal.ads.zzepx;

public final class StringPairWriter implements zzepx {
    public final Pair pair;

    public StringPairWriter(Pair pair) {
        this.pair = pair;
    }

    @Override
    public final void zza(Object obj) throws RemoteException {
        Pair pair = this.pair;
        ((zzbcb) obj).zzb((String) pair.first, (String) pair.second);
    }
}
