/*
 * Wraps a sun.misc.Unsafe instance to read and write fields and array elements by raw offset. The
 * int, long and Object accessors and the offset lookups pass straight through and are final.
 * Float, double, boolean and byte access and memory copying are left to subclasses. A field's
 * offset comes from getFieldOffset. Array element i sits at getArrayBaseOffset plus i times
 * getArrayIndexScale. No bounds or type checks are made.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccess {

  public final Unsafe unsafe;

  public UnsafeAccess(Unsafe unsafe) {
    this.unsafe = unsafe;
  }

  public final int getInt(Object target, long offset) {
    return unsafe.getInt(target, offset);
  }

  public final void putInt(Object target, long offset, int value) {
    unsafe.putInt(target, offset, value);
  }

  public final long getLong(Object target, long offset) {
    return unsafe.getLong(target, offset);
  }

  public final void putLong(Object target, long offset, long value) {
    unsafe.putLong(target, offset, value);
  }

  public final Object getObject(Object target, long offset) {
    return unsafe.getObject(target, offset);
  }

  public final void putObject(Object target, long offset, Object value) {
    unsafe.putObject(target, offset, value);
  }

  public final int getArrayBaseOffset(Class<?> tClass) {
    return unsafe.arrayBaseOffset(tClass);
  }

  public final int getArrayIndexScale(Class<?> tClass) {
    return unsafe.arrayIndexScale(tClass);
  }

  public final long getFieldOffset(Field field) {
    return unsafe.objectFieldOffset(field);
  }

  public abstract float getFloat(Object target, long offset);

  public abstract double getDouble(Object target, long offset);

  public abstract void putFloat(Object target, long offset, float value);

  public abstract void putDouble(Object target, long offset, double value);

  public abstract boolean getBoolean(Object target, long offset);

  public abstract void putBoolean(Object target, long offset, boolean value);

  public abstract void putByte(Object target, long offset, byte value);

  public abstract byte getByte(long address);

  public abstract void copyMemory(long srcAddress, byte[] target, long targetIndex, long length);
}
