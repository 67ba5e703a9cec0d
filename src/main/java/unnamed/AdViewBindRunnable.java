/*
 * Tries to bind a stored zzbbu onto an ad manager view. On success, it tells the listener obtained
 * from the owner that the view has loaded.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.internal.ads.zzbbu;
import com.google.android.gms.internal.ads.zzbkm;
import com.google.android.gms.internal.ads.zzccn;

public final class AdViewBindRunnable implements Runnable {
    public final zzbkm owner;
    public final AdManagerAdView adView;
    public final zzbbu binding;

    public AdViewBindRunnable(zzbkm owner, AdManagerAdView adManagerAdView, zzbbu binding) {
        this.owner = owner;
        this.adView = adManagerAdView;
        this.binding = binding;
    }

    @Override
    public final void run() {
        // When binding fails, no listener is called; only a message is logged through zzccn.
        if (this.adView.zza(this.binding)) {
            zzbkm.oOoOOOo(this.owner).onAdManagerAdViewLoaded(this.adView);
        } else {
            zzccn.zzi("Could not bind.");
        }
    }
}
