/*
 * Forwards an event to a zzdfz listener through a weak reference, so registering this handler does
 * not keep that listener reachable. If the listener has been collected, the event is dropped.
 * Otherwise zzdfz.OOooooo(listener).zza() runs, and the target and params are ignored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzblp;
import com.google.android.gms.internal.ads.zzdfz;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakAdListener implements zzblp<Object> {
    public final WeakReference<zzdfz> listenerRef;

    @Override
    public final void zza(Object target, Map<String, String> params) {
        zzdfz listener = this.listenerRef.get();
        if(listener == null) {
            return;
        }

        zzdfz.OOooooo(listener).zza();
    }

    public WeakAdListener(zzdfz adListener, AdRequestParams adRequestParams) {
        super();
        this.listenerRef = new WeakReference<>(adListener);
    }
}
