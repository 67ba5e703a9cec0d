/*
 * Stores strings and longs under string keys in one MMKV store chosen by storeId; reads return the
 * supplied default when a key is absent.
 */
package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvStorage {
    public final MMKV mmkv;

    public MmkvStorage(Context context, String storeId) {
        // Instances created with the same storeId share the same MMKV store and see each other's
        // writes.
        mmkv = MMKV.mmkvWithID(storeId);
    }

    public void putString(String key, String value) {
        mmkv.putString(key, value);
    }

    public String getString(String key, String defValue) {
        return mmkv.decodeString(key, defValue);
    }

    public void putLong(String key, long value) {
        mmkv.putLong(key, value);
    }

    public long getLong(String key, long defValue) {
        return mmkv.decodeLong(key, defValue);
    }
}
