/*
 * Callback that acts only when the delivered zzash has zzj set: it stores Boolean.TRUE under its
 * key in the object returned by zzdgu.ooOoooo(owner), then calls owner.zzp with three values read
 * from zzdgu.OoOoooo(owner) and true.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzash;
import com.google.android.gms.internal.ads.zzasi;
import com.google.android.gms.internal.ads.zzdgu;

public final class FlagSetter implements zzasi {
    public final String key;
    public final zzdgu owner;

    public FlagSetter(zzdgu owner, String str) {
        this.owner = owner;
        this.key = str;
    }

    @Override // com.google.android.gms.internal.ads.zzasi
    public final void zzc(zzash result) {
        if (result.zzj) {
            zzdgu.ooOoooo(this.owner).put(this.key, Boolean.TRUE);
            zzdgu target = this.owner;
            target.zzp(zzdgu.OoOoooo(target).zzbI(), zzdgu.OoOoooo(this.owner).zzj(), zzdgu.OoOoooo(this.owner).zzk(), true);
        }
    }
}
