/*
 * Declares typed getters and setters for boolean, float, int, long and String values under String
 * keys, plus a put that accepts any Object value.
 */
package applock.ads;

/**
 * Key-value settings store (MmkvConfig is the one implementation).
 */
public interface IConfig {
    boolean getBoolean(String s, Boolean aBoolean);

    float getFloat(String s, float v);

    int getInt(String s, int i);

    long getLong(String s, long l);

    String getString(String s, String s1);

    void put(String s, Object o);

    void putBoolean(String s, Boolean aBoolean);

    void putFloat(String s, float v);

    void putInt(String s, int i);

    void putLong(String s, long l);

    void putString(String s, String s1);
}
