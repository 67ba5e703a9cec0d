/*
 * Matches a request, cast to zzwx, against the stored zzjq by calling zzc. It returns 1 on true, 0
 * on false and -1 when zzc throws zzxi.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzjq;
import com.google.android.gms.internal.ads.zzwx;
import com.google.android.gms.internal.ads.zzxi;
import com.google.android.gms.internal.ads.zzxn;

public final class ResultPredicate implements Matcher {
    public final zzjq target;

    @Override
    public final int matches(Object request) {
        zzjq target = this.target;
        // A request of any other type throws ClassCastException, which is not caught here.
        zzwx sdk = (zzwx) request;
        int ignored = zzxn.zza;
        try {
            if (sdk.zzc(target)) {
                return 1;
            }
            return 0;
        } catch (zzxi e) {
            return -1;
        }
    }

    public ResultPredicate(zzjq target) {
        this.target = target;
    }
}
