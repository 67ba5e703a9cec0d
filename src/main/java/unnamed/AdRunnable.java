/*
 * When run, passes owner.eventSource to zzeqx.oOooooo and calls zzbN on what it returns.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeqx;

public final class AdRunnable implements Runnable {
    public final AdLoaderHost owner;

    public AdRunnable(AdLoaderHost adLoader) {
        this.owner = adLoader;
    }

    @Override
    public final void run() {
        zzeqx.oOooooo(this.owner.eventSource).zzbN();
    }
}
