/*
 * Handles list-valued fields stored inside message objects at raw offsets through UnsafeUtil.
 * mutableListAt makes sure the field holds a list that can take more elements, replacing empty,
 * unmodifiable or copyable lists with new ones sized for the expected additions. mergeFrom appends
 * one message's list to another's through it, and makeImmutable freezes the stored list when
 * building ends. Every method writes the field in place, so the list object stored there can
 * change between calls.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfyv;
import com.google.android.gms.internal.ads.zzfzd;
import com.google.android.gms.internal.ads.zzfze;
import com.google.android.gms.internal.ads.zzgbd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListMerger extends ListFieldSchema {

    /**
     * Class of the wrapper Collections.unmodifiableList returns for an empty list; lists of this
     * class or a subclass count as already unmodifiable.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListMerger(SchemaSource schemaSource) {
        super(null);
    }

    /**
     * The field must already hold a list, since null would throw NullPointerException at isEmpty;
     * the list returned is the one stored in the field afterwards.
     */
    public static <L> List<L> mutableListAt(Object message, long offset, int additionalCapacity) {
        List<L> list;
        List<L> existingList = (List) UnsafeUtil.getObject(message, offset);
        // An empty field is always replaced, even if it was mutable, by a new list of the same
        // family with capacity additionalCapacity.
        if (existingList.isEmpty()) {
            if (existingList instanceof zzfze) {
                list = new zzfzd(additionalCapacity);
            } else if ((existingList instanceof PrimitiveList) && (existingList instanceof zzfyv)) {
                list = ((zzfyv) existingList).zze(additionalCapacity);
            } else {
                list = new ArrayList<>(additionalCapacity);
            }
            UnsafeUtil.putObject(message, offset, list);
            return list;
        }
        // For example, an unmodifiable list of 3 with additionalCapacity 10 becomes an ArrayList
        // with capacity 13 holding the same 3 elements.
        if (unmodifiableListClass.isAssignableFrom(existingList.getClass())) {
            ArrayList arrayList = new ArrayList(existingList.size() + additionalCapacity);
            arrayList.addAll(existingList);
            UnsafeUtil.putObject(message, offset, arrayList);
            list = arrayList;
        } else if (existingList instanceof zzgbd) {
            zzfzd copiedList = new zzfzd(existingList.size() + additionalCapacity);
            // copiedList is new and empty, so the insert index is 0 and the elements keep their
            // order.
            copiedList.addAll(copiedList.size(), (zzgbd) existingList);
            UnsafeUtil.putObject(message, offset, copiedList);
            list = copiedList;
        } else if ((existingList instanceof PrimitiveList) && (existingList instanceof zzfyv)) {
            zzfyv primitiveList = (zzfyv) existingList;
            // When zza() is true the existing list is kept as is; otherwise a zze copy sized for
            // size plus additionalCapacity replaces it.
            if (primitiveList.zza()) {
                return existingList;
            }
            zzfyv resizedList = primitiveList.zze(existingList.size() + additionalCapacity);
            UnsafeUtil.putObject(message, offset, resizedList);
            list = resizedList;
        } else {
            // Any other non-empty list is returned as stored and appended to directly.
            return existingList;
        }
        return list;
    }

    @Override // unnamed.ListFieldSchema
    public final void makeImmutable(Object message, long offset) {
        List unmodifiableList;
        List list = (List) UnsafeUtil.getObject(message, offset);
        // zzfze lists are swapped for the result of zzi() and stored back.
        if (list instanceof zzfze) {
            unmodifiableList = ((zzfze) list).zzi();
        } else {
            if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
                return;
            }
            // A primitive zzfyv list stays in the field; zzb() is called on it only when zza() is
            // true.
            if ((list instanceof PrimitiveList) && (list instanceof zzfyv)) {
                zzfyv primitiveList = (zzfyv) list;
                if (primitiveList.zza()) {
                    primitiveList.zzb();
                    return;
                }
                return;
            }
            // The wrapper is a view, so the original list still backs it.
            unmodifiableList = Collections.unmodifiableList(list);
        }
        UnsafeUtil.putObject(message, offset, unmodifiableList);
    }

    @Override // unnamed.ListFieldSchema
    public final <E> void mergeFrom(Object message, Object source, long offset) {
        List list = (List) UnsafeUtil.getObject(source, offset);
        List mutableListAt = mutableListAt(message, offset, list.size());
        int size = mutableListAt.size();
        int sourceSize = list.size();
        // Calling mutableListAt first means an empty target comes back as a new empty list, so
        // size 0 here means the target had nothing.
        if (size > 0 && sourceSize > 0) {
            mutableListAt.addAll(list);
        }
        // With target [a, b] and source [c], the field ends as [a, b, c]; with an empty target and
        // source [c, d], the field receives the source's own list object, so both messages share
        // it.
        if (size > 0) {
            list = mutableListAt;
        }
        UnsafeUtil.putObject(message, offset, list);
    }

    @Override // unnamed.ListFieldSchema
    public final <L> List<L> getList(Object message, long offset) {
        return mutableListAt(message, offset, 10);
    }
}
