/*
 * Reports true for an int exactly when zzgs.zza returns non-null for it, through one shared
 * INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzgs;
import com.google.android.gms.internal.measurement.zzkh;

public final class EnumValueChecker implements zzkh {
    public static final zzkh INSTANCE = new EnumValueChecker();

    @Override
    public final boolean zza(int number) {
        return zzgs.zza(number) != null;
    }
}
