/*
 * Shared single instance of zzhw; the class adds no members.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhw;

public final class NoOpHandler implements zzhw {
    public static final zzhw INSTANCE = new NoOpHandler();
}
