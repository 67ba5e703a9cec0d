/*
 * Creates one instance at class load; getInstance returns that same instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdfr;

public final class InstanceHolder {
  public static final zzdfr instance = new zzdfr();

  public static zzdfr getInstance() {
    return instance;
  }
}
