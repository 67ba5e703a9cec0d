/*
 * Implements IConfig on top of MMKV's default instance, so reads and writes go straight to that
 * store. getInstance creates the object on its first call. When no default instance exists yet,
 * the constructor initializes MMKV with the application instance itself. init(Context) lets
 * callers do that initialization first.
 */
package unnamed;

import android.content.Context;

import applock.ads.IConfig;
import applock.features.MainApplication;

import com.tencent.mmkv.MMKV;

public class MmkvConfig implements IConfig {
    public static MmkvConfig instance;

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    public final MMKV kv;

    public MmkvConfig() {
        // INFO: init mmkv
        // Falls back to the application context when no default instance is available.
        if (MMKV.defaultMMKV() == null) {
            AppLog.logDebug("init again if have not init");
            init(MainApplication.getInstance());
        }
        // kv is fixed at construction, so every later read and write uses this one default
        // instance.
        kv = MMKV.defaultMMKV();
    }

    public static IConfig getInstance() {
        if (instance == null) {
            instance = new MmkvConfig();
        }
        return instance;
    }

    @Override
    public boolean getBoolean(String s, Boolean aBoolean) {
        // aBoolean is unboxed for MMKV, so a null default throws NullPointerException.
        return kv.getBoolean(s, aBoolean);
    }

    @Override
    public float getFloat(String s, float v) {
        return kv.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return kv.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return kv.getLong(s, l);
    }

    @Override
    public String getString(String s, String s1) {
        return kv.getString(s, s1);
    }

    @Override
    public void put(String s, Object o) {
        // Dispatches on the runtime type; null values and any type outside Boolean, String,
        // Integer, Long and Float, such as Double, are dropped without error.
        if (o != null) {
            if (o instanceof Boolean) {
                putBoolean(s, (Boolean) o);
            } else if (o instanceof String) {
                putString(s, (String) o);
            } else if (o instanceof Integer) {
                putInt(s, (Integer) o);
            } else if (o instanceof Long) {
                putLong(s, (Long) o);
            } else if (o instanceof Float) {
                putFloat(s, (Float) o);
            }
        }
    }

    @Override
    public void putBoolean(String s, Boolean aBoolean) {
        kv.putBoolean(s, aBoolean);
    }

    @Override
    public void putFloat(String s, float v) {
        kv.putFloat(s, v);
    }

    @Override
    public void putInt(String s, int i) {
        kv.putInt(s, i);
    }

    @Override
    public void putLong(String s, long l) {
        kv.putLong(s, l);
    }

    @Override
    public void putString(String s, String s1) {
        kv.putString(s, s1);
    }
}
