/*
 * Holds one eagerly created zzdft shared by every getInstance caller.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdft;

public final class InstanceHolder2 {

    public static final zzdft instance = new zzdft();

    public static zzdft getInstance() { return instance; }
}
