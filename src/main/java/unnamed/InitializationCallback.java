/*
 * Completes initialization: it sets two owner flags, builds an InitializationStatus from the
 * reported states, passes it to each pending OnInitializationCompleteListener, and then clears the
 * pending list.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbnj;
import com.google.android.gms.internal.ads.zzbnp;

import java.util.List;

public final class InitializationCallback extends zzbnp {
    public final zzbdy owner;

    public InitializationCallback(zzbdy owner, InitializationParent init) {
        super();
        this.owner = owner;
    }

    @Override
    public final void zzb(List<zzbnj> initializationStates) throws RemoteException {
        // Both flags are already updated by the time any listener runs.
        zzbdy.Ooooooo(this.owner, false);
        zzbdy.oOooooo(this.owner, true);
        InitializationStatus initializationStatus = zzbdy.OOooooo(this.owner, initializationStates);
        List<OnInitializationCompleteListener> pendingListeners = zzbdy.ooOoooo(zzbdy.zza());

        // The size is read once, so a listener added during the loop is not called and is then
        // removed by the clear below.
        int size = pendingListeners.size();
        for (int i = 0; i < size; i++) {
            pendingListeners.get(i).onInitializationComplete(initializationStatus);
        }

        zzbdy.ooOoooo(zzbdy.zza()).clear();
    }
}
