/*
 * Writes the stored list of ad type strings into the Bundle passed to zzd, under the "ad_types"
 * key.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzelc;

import java.util.ArrayList;

public final class AdTypesBundleWriter implements zzelc {
    public final ArrayList adTypes;

    public AdTypesBundleWriter(ArrayList arrayList) {
        this.adTypes = arrayList;
    }

    @Override
    public final void zzd(Object obj) {
        ((Bundle) obj).putStringArrayList("ad_types", this.adTypes);
    }
}
