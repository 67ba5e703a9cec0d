/*
 * Wraps a zzlq by passing it to the zzzx superclass and forwards window and period lookups to the
 * inherited zzc. It then sets a flag on each result: zzl on the zzlp window and zzf on the zzln
 * period.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzabo;
import com.google.android.gms.internal.ads.zzln;
import com.google.android.gms.internal.ads.zzlp;
import com.google.android.gms.internal.ads.zzlq;
import com.google.android.gms.internal.ads.zzzx;

public final class PlaceholderTimeline extends zzzx {
    public PlaceholderTimeline(zzabo mediaSource, zzlq timeline) {
        super(timeline);
    }

    @Override
    public final zzlp zze(int windowIndex, zzlp window, long defaultPositionUs) {
        zzc.zze(windowIndex, window, defaultPositionUs);
        // Set after the delegate call, so whatever the delegate wrote to zzl is replaced with
        // true.
        window.zzl = true;
        return window;
    }

    @Override
    public final zzln zzg(int periodIndex, zzln period, boolean setIds) {
        zzc.zzg(periodIndex, period, setIds);
        period.zzf = true;
        return period;
    }
}
