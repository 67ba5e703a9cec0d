/*
 * Accepts any object and does nothing; the constructor keeps nothing from the holder passed in.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagi;

public final class NoOpConsumer2 implements zzagi
{
  public NoOpConsumer2(AdRequestHolder2 holder) {}

  @Override
  public final void zza(Object obj) {}
}
