/*
 * Holds one zzdeu, created at class load; getInstance returns that same object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdeu;

public final class AdsInstanceHolder2 {
    public static final zzdeu INSTANCE = new zzdeu();

    public static zzdeu getInstance() {
        return INSTANCE;
    }
}
