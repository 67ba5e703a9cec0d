/*
 * Merges a list stored at raw field offset j of obj2 into the same field of obj, reading and
 * writing through MemoryUtil. makeImmutable calls zzb on the list stored at that offset.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkk;

public final class MergeListTypeHandler extends TimedRecorder {
    public MergeListTypeHandler(ConstructorMarker marker) {
        super((ConstructorMarker) null);
    }

    @Override
    public final <E> void recordWithPayload(Object obj, Object obj2, long j) {
        zzkk target = (zzkk) MemoryUtil.getObject(obj, j);
        zzkk source = (zzkk) MemoryUtil.getObject(obj2, j);
        int size = target.size();
        int size2 = source.size();
        // Appends only when both lists are non-empty. If zza returns false, target is first
        // swapped for zze(size2 + size).
        if (size > 0 && size2 > 0) {
            if (!target.zza()) {
                target = target.zze(size2 + size);
            }
            target.addAll(source);
        }
        // When obj's list is empty, obj's field receives obj2's list object itself rather than a
        // copy.
        if (size > 0) {
            source = target;
        }
        MemoryUtil.putObject(obj, j, source);
    }

    @Override
    public final void makeImmutable(Object obj, long j) {
        ((zzkk) MemoryUtil.getObject(obj, j)).zzb();
    }
}
