/*
 * Relays a custom-click event to the listener that zzbkk.oOooooo returns for the owner, passing
 * zzbkk.ooooooo's result for the click info and the click location.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbja;
import com.google.android.gms.internal.ads.zzbjj;
import com.google.android.gms.internal.ads.zzbkk;

public final class AdClickListener extends zzbjj {
    public final zzbkk owner;

    public AdClickListener(zzbkk owner, AdClickParent parent) {
        super();
        this.owner = owner;
    }

    @Override
    public final void zze(zzbja adClickInfo, String clickLocation) {
        // No call is made when no listener is returned.
        if (zzbkk.oOooooo(this.owner) != null) {
            zzbkk.oOooooo(this.owner).onCustomClick(zzbkk.ooooooo(this.owner, adClickInfo), clickLocation);
        }
    }
}
