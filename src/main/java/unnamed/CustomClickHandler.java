/*
 * Handles a click message by reading the URL under key "u" from the message map. It passes
 * zzblo.zza's result for the view and URL to zzfks.zzp, together with an AdStringCallback and
 * zzccz.zza.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzblo;
import com.google.android.gms.internal.ads.zzblp;
import com.google.android.gms.internal.ads.zzccn;
import com.google.android.gms.internal.ads.zzccz;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzdxo;
import com.google.android.gms.internal.ads.zzeyn;
import com.google.android.gms.internal.ads.zzfks;

import java.util.Map;

public final class CustomClickHandler implements zzblp {

    public final zzeyn client;
    public final zzdxo listener;

    public CustomClickHandler(zzeyn client, zzdxo listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void zza(Object object, Map map) {
        // The object must be a zzcib; any other type throws ClassCastException.
        zzcib contentView = (zzcib) object;
        String stringValue = (String) map.get("u");
        // Without a URL, the message is logged and dropped.
        if (stringValue == null) {
            zzccn.zzi("URL missing from click GMSG.");
            return;
        }
        zzfks.zzp(zzblo.zza(contentView, stringValue), new AdStringCallback(contentView, this.client, this.listener), zzccz.zza);
    }
}
