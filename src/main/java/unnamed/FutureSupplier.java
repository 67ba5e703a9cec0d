/*
 * zza returns the result of zzfks.zza applied to DefaultFutureValue.VALUE; callers share the
 * single INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeld;
import com.google.android.gms.internal.ads.zzfks;
import com.google.android.gms.internal.ads.zzfla;

/***
 * 提供一个包含默认值的已完成 zzfla。
 */
public final class FutureSupplier implements zzeld {
    public final static zzeld INSTANCE = new FutureSupplier();

    @Override
    public final zzfla zza() {
        return zzfks.zza(DefaultFutureValue.VALUE);
    }
}
