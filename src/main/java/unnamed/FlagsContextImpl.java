/*
 * Value object pairing an application Context with an optional overrides value, compared on both
 * parts. equals accepts any FlagsContext and reads the other side through its getters, so another
 * subclass holding the same values compares equal. hashCode mixes the same two parts, so equal
 * objects hash alike.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzhi;
import com.google.android.gms.internal.measurement.zzhz;
import com.google.android.gms.internal.measurement.zzib;

import java.util.Objects;

import javax.annotation.Nullable;

public final class FlagsContextImpl extends FlagsContext {
    public final Context appContext;
    public final zzib<zzhz<zzhi>> hermeticFileOverrides;

    public FlagsContextImpl(Context context, @Nullable zzib<zzhz<zzhi>> hermeticFileOverrides) {
        // A null context throws NullPointerException with the message "Null context". A null
        // overrides value is allowed.
        this.appContext = (Context) Objects.requireNonNull(context, "Null context");
        this.hermeticFileOverrides = hermeticFileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            FlagsContext flagsContext = (FlagsContext) obj;
            if (this.appContext.equals(flagsContext.getAppContext())) {
                zzib<zzhz<zzhi>> overrides = this.hermeticFileOverrides;
                // A null overrides value equals only another null one.
                if (overrides == null) {
                    if (flagsContext.getHermeticFileOverrides() == null) {
                        return true;
                    }
                } else if (overrides.equals(flagsContext.getHermeticFileOverrides())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The result is ((h ^ 1000003) * 1000003) ^ o, where h is the context hash and o is the
        // overrides hash, or 0 when null. The int multiplication wraps on overflow.
        int hashCode = (this.appContext.hashCode() ^ 1000003) * 1000003;
        zzib<zzhz<zzhi>> overrides = this.hermeticFileOverrides;
        return hashCode ^ (overrides == null ? 0 : overrides.hashCode());
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.appContext);
        String valueOf2 = String.valueOf(this.hermeticFileOverrides);
        // The 46 covers the fixed text: 21 characters for "FlagsContext{context=", 24 for ",
        // hermeticFileOverrides=" and 1 for "}".
        StringBuilder sb = new StringBuilder(((46 + String.valueOf(valueOf).length()) + String.valueOf(valueOf2).length()));
        sb.append("FlagsContext{context=");
        sb.append(valueOf);
        sb.append(", hermeticFileOverrides=");
        sb.append(valueOf2);
        sb.append("}");
        return sb.toString();
    }

    @Override
    @Nullable
    public final zzib<zzhz<zzhi>> getHermeticFileOverrides() {
        return this.hermeticFileOverrides;
    }

    @Override
    public final Context getAppContext() {
        return this.appContext;
    }
}
