/*
 * Stores a boolean and, when zza is called, casts the argument to zzdbb and passes the stored
 * value to its zzn method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdbb;
import com.google.android.gms.internal.ads.zzdbd;

public final class BooleanFlagSetter implements zzdbd {
    public final boolean value;

    public BooleanFlagSetter(boolean value) {
        this.value = value;
    }

    @Override
    public final void zza(Object obj) {
        boolean value = this.value;
        ((zzdbb) obj).zzn(value);
    }
}
