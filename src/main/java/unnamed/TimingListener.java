/*
 * Turns start timestamps into elapsed wall-clock milliseconds by subtracting them from the current
 * time. It then forwards the int, the duration and, for zzb, the string to the tracker.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfbb;
import com.google.android.gms.internal.ads.zzfci;

public final class TimingListener implements zzfci {
    public final zzfbb tracker;

    public TimingListener(zzfbb tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void zza(int i, long j) {
        this.tracker.zzc(i, System.currentTimeMillis() - j);
    }

    @Override
    public final void zzb(int i, long j, String str) {
        this.tracker.zzg(i, System.currentTimeMillis() - j, str);
    }
}
