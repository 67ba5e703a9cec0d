/*
 * Exposes one shared SharedHandlerHolder instance typed as zzhw.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhw;

public final class SharedHandlerHolder implements zzhw {
    public static final zzhw INSTANCE = new SharedHandlerHolder();
}
