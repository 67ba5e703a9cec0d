/*
 * Builds a map from each comma-separated name in a configured flag string to zzci.zza of that
 * name, wrapped in zzenm. The map stays empty when the string is null or empty, or when the SDK
 * level is below a configured minimum.
 */
package unnamed;

import android.os.Build;

import com.google.android.gms.ads.internal.util.zzci;
import com.google.android.gms.internal.ads.zzbba;
import com.google.android.gms.internal.ads.zzbfq;
import com.google.android.gms.internal.ads.zzenm;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class FlagMapLoader implements Callable {
    public static final Callable INSTANCE = new FlagMapLoader();

    @Override
    public final Object call() {
        HashMap hashMap = new HashMap();
        String str = (String) zzbba.zzc().zzb(zzbfq.zzF);
        if (!(str == null || str.isEmpty() || Build.VERSION.SDK_INT < ((Integer) zzbba.zzc().zzb(zzbfq.zzG)).intValue())) {
            // Limit -1 keeps empty pieces, so "a,,b," yields "a", "", "b" and "" as keys.
            for (String next : str.split(",", -1)) {
                hashMap.put(next, zzci.zza(next));
            }
        }
        return new zzenm(hashMap);
    }
}
