/*
 * Rebuilds zzyz objects by passing the Parcel to the zzyz constructor, and makes zzyz arrays of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzyz;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzyz(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzyz[size];
    }
}
