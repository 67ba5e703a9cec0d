/*
 * Callback that casts the object it receives to zzdcl and passes the stored string to its zzb
 * method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdbd;
import com.google.android.gms.internal.ads.zzdcl;

public final class StringConsumer implements zzdbd {
    public final String value;

    public StringConsumer(String value) {
        this.value = value;
    }

    /**
     * Any argument that is not a zzdcl makes the cast throw ClassCastException.
     */
    @Override
    public final void zza(Object object) {
        ((zzdcl) object).zzb(this.value);
    }
}
