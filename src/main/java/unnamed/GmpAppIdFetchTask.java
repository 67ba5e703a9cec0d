/*
 * Task that asks the service reached through the zzee client for the GMP app ID and hands the zzbz
 * receiver to that call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class GmpAppIdFetchTask extends ConnectedTask {
    public final zzee client;
    public final zzbz resultReceiver;

    public GmpAppIdFetchTask(zzee client, zzbz resultReceiver) {
        super(client, true);
        this.client = client;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public final void onComplete() {
        this.resultReceiver.zzb(null);
    }

    @Override
    public final void fetchGmpAppId() throws RemoteException {
        // If zzee.OoOoooo returns null, Preconditions.checkNotNull throws NullPointerException
        // here instead of getGmpAppId being called.
        Preconditions.checkNotNull(zzee.OoOoooo(this.client)).getGmpAppId(this.resultReceiver);
    }
}
