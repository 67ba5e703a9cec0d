/*
 * Implements zzddl by holding four collaborators, set once in the constructor and exposed as
 * public final fields. It declares no methods of its own, so the code reading these fields decides
 * how they are used.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzddl;
import com.google.android.gms.internal.ads.zzdyd;
import com.google.android.gms.internal.ads.zzecs;
import com.google.android.gms.internal.ads.zzess;
import com.google.android.gms.internal.ads.zzete;

public final class SdkDependencies implements zzddl {

  public final zzecs consentStore;
  public final zzete configProvider;
  public final zzess requestFactory;
  public final zzdyd eventLogger;

  public SdkDependencies(zzecs consentStore,
      zzete configProvider,
      zzess requestFactory,
      zzdyd eventLogger) {

    this.consentStore = consentStore;
    this.configProvider = configProvider;
    this.requestFactory = requestFactory;
    this.eventLogger = eventLogger;
  }
}
