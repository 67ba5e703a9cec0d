/*
 * Captures a zzbxv, a package name and a token; accept casts its target to zzerw and passes the
 * three to zzf in that order.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbxv;
import com.google.android.gms.internal.ads.zzerw;

public final class TokenConsumer implements ObjectConsumer {
    public final zzbxv info;
    public final String packageName;
    public final String token;

    public TokenConsumer(zzbxv info, String packageName, String token) {
        this.info = info;
        this.packageName = packageName;
        this.token = token;
    }

    /**
     * A target that is not a zzerw makes the cast throw ClassCastException.
     */
    @Override // unnamed.ObjectConsumer
    public final void accept(Object target) {
        zzbxv info = this.info;
        String packageName = this.packageName;
        String token = this.token;
        ((zzerw) target).zzf(info, packageName, token);
    }
}
