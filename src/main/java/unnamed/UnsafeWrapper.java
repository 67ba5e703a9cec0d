/*
 * Base class wrapping sun.misc.Unsafe for raw field and array access by offset. Object, int and
 * long reads and writes, plus offset queries, go straight to the Unsafe instance. Boolean, byte,
 * float and double access is left to subclasses.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeWrapper {
    /**
     * Every final method delegates to this instance; the constructor does not check it for null.
     */
    public final Unsafe unsafe;

    public abstract boolean getBoolean(Object obj, long pos);

    public abstract double getDouble(Object obj, long pos);

    public abstract float getFloat(Object obj, long pos);

    public abstract void putBoolean(Object obj, long pos, boolean val);

    public abstract void putByte(Object obj, long pos, byte val);

    public abstract void putDouble(Object obj, long pos, double val);

    public abstract void putFloat(Object obj, long pos, float val);

    public UnsafeWrapper(Unsafe unsafe2) {
        this.unsafe = unsafe2;
    }

    public final void putObject(Object obj, long pos, Object val) {
        this.unsafe.putObject(obj, pos, val);
    }

    public final void putInt(Object obj, long pos, int val) {
        this.unsafe.putInt(obj, pos, val);
    }

    public final void putLong(Object obj, long pos, long val) {
        this.unsafe.putLong(obj, pos, val);
    }

    /**
     * Size in bytes of one element of an array class. An element's offset is arrayBaseOffset plus
     * index times this scale; with base 16 and scale 4, index 3 sits at 28.
     */
    public final int arrayIndexScale(Class<?> clazz) {
        return this.unsafe.arrayIndexScale(clazz);
    }

    public final Object getObject(Object obj, long pos) {
        return this.unsafe.getObject(obj, pos);
    }

    public final int getInt(Object obj, long pos) {
        return this.unsafe.getInt(obj, pos);
    }

    public final long getLong(Object obj, long pos) {
        return this.unsafe.getLong(obj, pos);
    }

    public final int arrayBaseOffset(Class<?> clazz) {
        return this.unsafe.arrayBaseOffset(clazz);
    }

    /**
     * The value returned here is the pos argument the get and put methods expect for that field on
     * an instance.
     */
    public final long objectFieldOffset(Field field) {
        return this.unsafe.objectFieldOffset(field);
    }
}
