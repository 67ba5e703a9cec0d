/*
 * Holds one zzasm, created when the class loads and returned by every getInstance call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzasm;

public final class AdsInstanceHolder {

    public static final zzasm instance = new zzasm();

    public static zzasm getInstance() {
        return instance;
    }
}
