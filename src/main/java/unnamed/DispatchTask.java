/*
 * Runnable that captures an owner, request, config and callback, and on run hands them to
 * zzecs.Ooooooo.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdyd;
import com.google.android.gms.internal.ads.zzecs;
import com.google.android.gms.internal.ads.zzess;
import com.google.android.gms.internal.ads.zzete;

public final class DispatchTask implements Runnable {

    public final SdkDependencies owner;

    public final zzete request;

    public final zzess config;

    public final zzdyd callback;

    @Override
    public final void run() {
        SdkDependencies owner = this.owner;
        zzete request = this.request;
        zzess config = this.config;
        zzdyd callback = this.callback;
        // The owner itself is not passed; only its consentStore field is, read at run time rather
        // than at construction.
        zzecs.Ooooooo(owner.consentStore, request, config, callback);
    }

    public DispatchTask(SdkDependencies owner,
                        zzete request, zzess config,
                        zzdyd callback) {
        this.owner = owner;
        this.request = request;
        this.config = config;
        this.callback = callback;
    }

}
