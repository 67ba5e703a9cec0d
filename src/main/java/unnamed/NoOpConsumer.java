/*
 * Shared stateless Consumer2 whose consume casts its argument to zzefe and does nothing else.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzefe;

public final class NoOpConsumer implements Consumer2 {
    public static final Consumer2 INSTANCE = new NoOpConsumer();

    @Override
    public final void consume(Object obj) {
        zzefe target = (zzefe) obj;
    }
}
