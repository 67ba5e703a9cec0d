/*
 * Handles an overlay command for a zzcib view. It first registers a callback that forwards each
 * value, with the command map, to the delegate. It then loads the map's overlayHtml as UTF-8 HTML.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzblp;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzdij;

import java.util.Map;

public final class OverlayHtmlHandler implements zzblp {
    public final zzdij delegate;

    public OverlayHtmlHandler(zzdij delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void zza(Object adView, Map map) {
        zzcib webView = (zzcib) adView;
        webView.zzR().zzw(value -> delegate.oOooooo(map, value));
        String str = (String) map.get("overlayHtml");
        String str2 = (String) map.get("baseUrl");
        // The baseUrl entry is used as the base only when it is non-empty; otherwise the plain
        // loadData path is taken.
        if (TextUtils.isEmpty(str2)) {
            webView.loadData(str, "text/html", "UTF-8");
            return;
        }
        webView.loadDataWithBaseURL(str2, str, "text/html", "UTF-8", null);
    }
}
