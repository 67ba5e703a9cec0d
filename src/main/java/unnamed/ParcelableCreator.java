/*
 * Parcelable creator that rebuilds a zzyo from a Parcel and allocates zzyo arrays of the requested
 * length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzyo;

public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzyo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzyo[i];
    }
}
