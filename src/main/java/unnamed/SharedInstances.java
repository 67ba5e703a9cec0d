/*
 * Holds one instance, created when the class is initialized, and returns that same instance on
 * every call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdhn;

public final class SharedInstances
{
  public static final zzdhn sharedInstance = new zzdhn();

  public static zzdhn getSharedInstance()
  {
    return sharedInstance;
  }
}
