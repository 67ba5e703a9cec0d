/*
 * Shared consumer that casts each value to zzeoq and then does nothing; a value of another type
 * throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeoq;

public final class NoOpConsumer3 implements Consumer2 {
    public static final Consumer2 INSTANCE = new NoOpConsumer3();

    @Override
    public final void accept(Object value) {
        zzeoq item = (zzeoq) value;
    }
}
