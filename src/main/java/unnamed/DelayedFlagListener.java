/*
 * Listener that sets a flag on its CallbackDispatcher once a reported value reaches 2000, and on
 * zzb passes 2 to the dispatcher's listener.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzlf;

public final class DelayedFlagListener implements zzlf {
    public final CallbackDispatcher owner;

    public DelayedFlagListener(CallbackDispatcher callbackDispatcher) {
        this.owner = callbackDispatcher;
    }

    @Override
    public final void zza(long j) {
        // Values below 2000 leave the flag alone; this class only ever sets it to true, never
        // clears it.
        if (j >= 2000) {
            CallbackDispatcher.setDelayReached(this.owner, true);
        }
    }

    @Override
    public final void zzb() {
        CallbackDispatcher.getListener(this.owner).zzf(2);
    }
}
