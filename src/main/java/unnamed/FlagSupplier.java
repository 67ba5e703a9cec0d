/*
 * Shared Supplier instance whose get returns the result of zzno.zzb(); it keeps no state of its
 * own.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzno;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class FlagSupplier implements Supplier {
    public static final Supplier INSTANCE = new FlagSupplier();

    @Override
    public final Object get() {
        zzdz<Long> flag = zzea.zza;
        return zzno.zzb();
    }
}
