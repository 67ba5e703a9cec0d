/*
 * Memberless zzys implementation shared through a single static instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzys;

public final class EmptyProvider implements zzys {

    public static final zzys instance = new EmptyProvider();

}
