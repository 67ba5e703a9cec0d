package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.h5.OnH5AdsEventListener;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbaw;
import com.google.android.gms.internal.ads.zzbce;
import com.google.android.gms.internal.ads.zzbmh;
import com.google.android.gms.internal.ads.zzbmn;
import com.google.android.gms.internal.ads.zzbmp;
import com.google.android.gms.internal.ads.zzbmq;
import com.google.android.gms.internal.ads.zzbmu;
import com.google.android.gms.internal.ads.zzbre;
import com.google.android.gms.internal.ads.zzccq;
import com.google.android.gms.internal.ads.zzccr;

public final class H5AdsProxy extends AdCreator {
    public final Context context;
    public final zzbre params;
    /**
     * Every manager built here gets this listener, wrapped in zzbmh.
     */
    public final OnH5AdsEventListener eventListener;

    /**
     * adData is taken but not stored.
     */
    public H5AdsProxy(zzbaw adData, Context context, zzbre params, OnH5AdsEventListener eventListener) {
        this.context = context;
        this.params = params;
        this.eventListener = eventListener;
    }

    @Override
    public final Object createManager() throws RemoteException {
        IObjectWrapper wrapper = ObjectWrapper.wrap(context);
        zzbmn manager = null;
        try {
            // Any zzccq, RemoteException or NullPointerException from the lookup or from zze is
            // swallowed, so callers get null here instead of an exception.
            zzbmq adsManager = (zzbmq) zzccr.zza(context, "com.google.android.gms.ads.DynamiteH5AdsManagerCreatorImpl", zzbmp::zzb);
            manager = adsManager.zze(wrapper, params, 211512000, new zzbmh(eventListener));
        } catch (zzccq | RemoteException | NullPointerException e) {
        }

        return manager;
    }

    @Override
    public final Object createManagerFromBuilder(zzbce builder) throws RemoteException {
        IObjectWrapper wrapper = ObjectWrapper.wrap(context);
        // Unlike createManager, this path does not catch anything, so a RemoteException from zzo
        // reaches the caller.
        return builder.zzo(wrapper, params, 211512000, new zzbmh(eventListener));
    }

    @Override
    public final Object createStub() {
        // Each call returns a new zzbmu instance.
        return new zzbmu();
    }
}
