/*
 * zzct factory whose zza builds a new ConsentComponent from the stored zzag on every call, passing
 * null as the second argument.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzag;
import com.google.android.gms.internal.consent_sdk.zzct;

public final class SdkFactory implements zzct {

    public final zzag source;

    @Override
    public final Object zza() {
        return new ConsentComponent(this.source, null);
    }

    public SdkFactory(zzag source) {
        this.source = source;
    }
}
