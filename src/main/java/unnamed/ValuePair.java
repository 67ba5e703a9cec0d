/*
 * Pairs a fixed value with a replaceable zzlq link and returns them through zza and zzb for
 * ValueLinkHolder.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzlq;

public final class ValuePair implements ValueLinkHolder {

    public final Object value;
    public zzlq link;

    public ValuePair(Object value, zzlq link1) {
        this.value = value;
        link = link1;
    }

    @Override         public final Object zza() { return value; }

    @Override
    public final zzlq zzb() { return link;
    }

}
