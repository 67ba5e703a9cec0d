/*
 * zzfei function that casts its input to Exception and returns null; the zzepw owner passed to the
 * constructor is not kept.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzepw;
import com.google.android.gms.internal.ads.zzfei;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class NullFunction implements zzfei {
    public NullFunction(zzepw owner) {
    }

    @Override
    @NullableDecl
    public final Object apply(@NullableDecl Object obj) {
        Exception exception = (Exception) obj;
        return null;
    }
}
