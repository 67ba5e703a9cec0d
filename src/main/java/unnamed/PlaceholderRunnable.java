/*
 * The constructor discards all its arguments and run does nothing, so posting an instance has no
 * effect.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzakp;

/**
 * A no-op {@link Runnable}.
 */
public final class PlaceholderRunnable implements Runnable {

    public PlaceholderRunnable(zzakp activity, int value, long firstValue, long secondValue) {}

    @Override
    public final void run() {}
}
