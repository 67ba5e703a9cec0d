/*
 * Compares two version numbers for a named module and records the choice in result.zzc. The number
 * from moduleVersion.zzb is stored in result.zza, and the number from moduleVersion.zza(..., true)
 * is stored in result.zzb.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.dynamite.zzm;
import com.google.android.gms.dynamite.zzn;

public final class DynamiteVersionPolicy implements DynamiteModule.VersionPolicy {
    @Override
    public final zzn zza(Context context, String moduleName, zzm moduleVersion) throws DynamiteModule.LoadingException {
        zzn result = new zzn();
        result.zza = moduleVersion.zzb(context, moduleName);
        int remoteModule = moduleVersion.zza(context, moduleName, true);
        result.zzb = remoteModule;
        int localModule = result.zza;
        // If both numbers are 0, zzc is 0. Otherwise zzc is 1 when result.zzb is at least
        // result.zza, so 3 and 3 give 1. It is -1 when smaller, so zza 5 and zzb 3 give -1.
        if (localModule == 0) {
            if (remoteModule == 0) {
                result.zzc = 0;
                return result;
            }
            localModule = 0;
        }
        if (remoteModule >= localModule) {
            // Prefer the remote module. It's either a newer version, or there's no local module.
            result.zzc = 1;
        } else {
            result.zzc = -1;
        }
        return result;
    }
}
