/*
 * Wraps a target object so that running it passes the target's zza field to the static zzbfq.zza
 * call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbfq;
import com.google.android.gms.internal.ads.zzfy;

public final class SourceCallRunnable implements Runnable {
  public final zzfy target;

  @Override
  public final void run() {
    zzbfq.zza(this.target.zza);
  }

  public SourceCallRunnable(zzfy target) {
    this.target = target;
  }
}
