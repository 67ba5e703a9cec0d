/*
 * Runnable that, each time it runs, passes a new zzdsp built with the value 3 to the stored
 * callback's zza.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdsp;
import com.google.android.gms.internal.ads.zzfko;

public final class CallbackRunnable implements Runnable {
    public final zzfko callback;

    @Override
    public final void run() {
        this.callback.zza(new zzdsp(3));
    }

    public CallbackRunnable(zzfko callback) {
        this.callback = callback;
    }
}
