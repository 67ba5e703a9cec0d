/*
 * Holds one zzaub value; when invoked through zzepx, it casts the received object to zzaue and
 * passes that value to its zzb call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaub;
import com.google.android.gms.internal.ads.zzaue;
import com.google.android.gms.internal.ads.zzepx;

public final class BindingConsumer implements zzepx {
    public final zzaub value;

    public BindingConsumer(zzaub value2) {
        this.value = value2;
    }

    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzaue) obj).zzb(this.value);
    }
}
