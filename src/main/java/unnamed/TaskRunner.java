package unnamed;

import com.google.android.gms.internal.ads.zzeqx;

public final class TaskRunner implements Runnable {
    public final AdLoaderHost host;

    public TaskRunner(AdLoaderHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The adLoader is read at run time, not when the runner is built.
        zzeqx.OOooooo(this.host.adLoader).zzbN();
    }
}
