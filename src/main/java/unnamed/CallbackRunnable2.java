/*
 * Runnable that, when run, calls the static zzauo.ooooooo with the owner it was built with.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzauo;

public final class CallbackRunnable2 implements Runnable {
    public final zzauo owner;

    public CallbackRunnable2(zzauo owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        zzauo.ooooooo(this.owner);
    }
}
