/*
 * zzepx callback whose zza casts its argument to zzbci and passes the stored zzazm target to its
 * zzb; other argument types throw ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzazm;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzepx;

public final class ListenerBinder implements zzepx {

    public final zzazm target;

    @Override
    public final void zza(Object instance) throws RemoteException {
        zzazm target = this.target;
        ((zzbci) instance).zzb(target);
    }

    public ListenerBinder(zzazm target) {
        this.target = target;
    }
}
