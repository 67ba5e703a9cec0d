/*
 * Empty final class that adds no members of its own and only implements zzanp.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzanp;

public final class AdsMarker implements zzanp {
}
