/*
 * Supplies the three AdCreator creation paths for a banner: local, fallback and remote. All three
 * use the same context, size, unit id and options, captured at construction.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzazx;
import com.google.android.gms.internal.ads.zzbaw;
import com.google.android.gms.internal.ads.zzbce;
import com.google.android.gms.internal.ads.zzbej;
import com.google.android.gms.internal.ads.zzbre;

public final class BannerAdCreator extends AdCreator {
    public final zzbaw adManager;
    public final Context context;
    public final zzazx adSize;
    public final String adUnitId;
    public final zzbre options;

    public BannerAdCreator(zzbaw adManager, Context context, zzazx adSize, String adUnitId, zzbre options) {
        this.adManager = adManager;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.options = options;
    }

    @Override
    public final Object createLocal() throws RemoteException {
        // Local path: calls zza on the object returned by zzbaw.ooooooo(adManager), passing the
        // stored arguments and the constant 1.
        return zzbaw.ooooooo(this.adManager).zza(this.context, this.adSize, this.adUnitId, this.options, 1);
    }

    @Override
    public final Object createFallback() {
        // Fallback path passes the context and the "banner" label to zzbaw.Ooooooo, then returns a
        // new zzbej instead of an ad created from the stored arguments.
        zzbaw.Ooooooo(this.context, "banner");
        return new zzbej();
    }

    @Override
    public final Object createRemote(zzbce remoteCreator) throws RemoteException {
        // The context is wrapped with ObjectWrapper so it can be handed to the remote creator.
        return remoteCreator.zzb(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.options, 211512000);
    }
}
