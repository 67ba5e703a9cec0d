/*
 * ListFieldSchema that reads and writes zzfyv list fields stored at a raw offset inside an object,
 * using UnsafeUtil. mutableListAt replaces a list whose zza is false with a zze copy,
 * makeImmutableListAt calls zzb, and mergeListsAt folds the second object's list into the first.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfyv;

import java.util.List;

public final class ListFieldHelper extends ListFieldSchema {
    /**
     * The source argument is ignored; the superclass always receives null.
     */
    public ListFieldHelper(SchemaSource source) {
        super(null);
    }

    @Override // unnamed.ListFieldSchema
    public final <L> List<L> mutableListAt(Object m, long offset) {
        zzfyv list = (zzfyv) UnsafeUtil.getObject(m, offset);
        if (list.zza()) {
            return list;
        }
        int size = list.size();
        zzfyv copy;
        // An empty list gets zze(10); otherwise zze gets twice the size, e.g. size 4 gives zze(8).
        if (size == 0) {
            copy = list.zze(10);
        } else {
            copy = list.zze(size + size);
        }
        UnsafeUtil.putObject(m, offset, copy);
        return copy;
    }

    @Override // unnamed.ListFieldSchema
    public final void makeImmutableListAt(Object m, long offset) {
        ((zzfyv) UnsafeUtil.getObject(m, offset)).zzb();
    }

    @Override // unnamed.ListFieldSchema
    public final <E> void mergeListsAt(Object m, Object m2, long offset) {
        zzfyv list = (zzfyv) UnsafeUtil.getObject(m, offset);
        List otherList = (zzfyv) UnsafeUtil.getObject(m2, offset);
        int size = list.size();
        int size2 = otherList.size();
        // Elements are copied only when both lists are non-empty; if the first list is empty, the
        // second object's list instance itself is stored into m.
        if (size > 0 && size2 > 0) {
            if (!list.zza()) {
                list = list.zze(size2 + size);
            }
            list.addAll(otherList);
        }
        // A non-empty first list is written back, which matters when zze returned a new list.
        if (size > 0) {
            otherList = list;
        }
        UnsafeUtil.putObject(m, offset, otherList);
    }
}
