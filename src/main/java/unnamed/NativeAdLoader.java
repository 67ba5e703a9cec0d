/*
 * Produces a native ad object for one context, ad unit id and zzbre options in three ways.
 * createAd() goes through the helper reached from adLoader. createAd(service) calls zzd on the
 * given zzbce, passing the context wrapped by ObjectWrapper. createFallbackAd passes the context
 * and "native_ad" to zzbaw.Ooooooo and returns a new zzbeh. Both createAd forms can throw
 * RemoteException.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbaw;
import com.google.android.gms.internal.ads.zzbce;
import com.google.android.gms.internal.ads.zzbeh;
import com.google.android.gms.internal.ads.zzbre;

public final class NativeAdLoader extends AdCreator {
    public final zzbaw adLoader;
    public final Context context;
    public final String adUnitId;
    public final zzbre adOptions;

    public NativeAdLoader(zzbaw adLoader, Context context2, String str, zzbre adOptions) {
        this.adLoader = adLoader;
        this.context = context2;
        this.adUnitId = str;
        this.adOptions = adOptions;
    }

    @Override
    public final Object createAd() throws RemoteException {
        return zzbaw.oOooooo(this.adLoader).zza(this.context, this.adUnitId, this.adOptions);
    }

    @Override
    public final Object createAd(zzbce service) throws RemoteException {
        return service.zzd(ObjectWrapper.wrap(this.context), this.adUnitId, this.adOptions, 211512000);
    }

    @Override
    public final Object createFallbackAd() {
        zzbaw.Ooooooo(this.context, "native_ad");
        return new zzbeh();
    }
}
