/*
 * Holds one shared instance of this class, typed as its interface.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhw;

public final class EmptyHolder implements zzhw {
  public static final zzhw instance = new EmptyHolder();
}
