/*
 * Probes at class load whether sun.misc.Unsafe and a platform peek/poke memory class are present,
 * then exposes raw field, array and memory access through static methods that delegate to one
 * chosen accessor. The static initializer runs in a set order. It fetches Unsafe and the memory
 * class, picks a long-address accessor if the memory class offers the long peek/poke set,
 * otherwise an int-address one. It then records which Unsafe methods exist and finds the offset of
 * a direct buffer's address field. A missing method is logged and turns the matching flag off
 * rather than failing class loading. The delegating methods do no checks of their own.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.misc.Unsafe;

public final class UnsafeUtil {
    public static final Unsafe unsafe;
    public static final Class<?> memoryClass;
    public static final boolean hasLongAccessor;
    public static final boolean hasIntAccessor;
    /**
     * Null when Unsafe is missing or the memory class has neither the long nor the int peek/poke
     * set. The delegating methods below use it without a null check, so they need a platform where
     * it was set.
     */
    public static final UnsafeAccess accessor;

    /**
     * Whether unsafe operations on memory are supported on this platform.
     */
    public static final boolean hasMemoryAccess;

    /**
     * Whether unsafe operations on arrays are supported on this platform.
     */
    public static final boolean hasArrayAccessors;

    /**
     * The offset of the first element in a byte array.
     */
    public static final long byteArrayBaseOffset;
    /**
     * Offset of the direct-buffer address field, or -1 when that field or the accessor is missing.
     */
    public static final long bufferAddressOffset;
    public static final boolean isBigEndian;

    static {
        unsafe = getUnsafe();
        memoryClass = PlatformInfo.getMemoryClass();
        boolean z = false;
        hasLongAccessor = hasPeekPokeMethods(long.class);
        hasIntAccessor = hasPeekPokeMethods(int.class);
        UnsafeAccess accessor2 = null;
        if (unsafe != null) {
            // Long addressing is preferred; the int accessor is used only when the long set of
            // peek/poke methods is absent.
            if (hasLongAccessor) {
                accessor2 = new LongUnsafeAccessor(unsafe);
            } else if (hasIntAccessor) {
                accessor2 = new IntUnsafeAccessor(unsafe);
            }
        }
        accessor = accessor2;

        // Memory access needs objectFieldOffset() and getLong() on the unsafe implementation
        // as well as the address field of direct buffers.
        boolean hasMemoryAccess2 = false;
        // getMethod throws NoSuchMethodException for any missing method; that lands in the catch
        // and leaves the flag false. A missing buffer address field also leaves it false.
        if (accessor != null && accessor.unsafe != null) {
            try {
                final Class<?> targetClass = accessor.unsafe.getClass();
                targetClass.getMethod("objectFieldOffset", Field.class);
                targetClass.getMethod("getLong", Object.class, long.class);
                if (findBufferAddressField() != null) {
                    hasMemoryAccess2 = true;
                }
            } catch (Throwable t) {
                logMissingMethod(t);
            }
        }
        hasMemoryAccess = hasMemoryAccess2;
        boolean z2 = false;
        // All nine Unsafe methods below must exist; one missing leaves hasArrayAccessors false.
        if (accessor != null && accessor.unsafe != null) {
            try {
                final Class<?> targetClass = accessor.unsafe.getClass();
                targetClass.getMethod("objectFieldOffset", Field.class);
                targetClass.getMethod("arrayBaseOffset", Class.class);
                targetClass.getMethod("arrayIndexScale", Class.class);
                targetClass.getMethod("getInt", Object.class, long.class);
                targetClass.getMethod("putInt", Object.class, long.class, int.class);
                targetClass.getMethod("getLong", Object.class, long.class);
                targetClass.getMethod("putLong", Object.class, long.class, long.class);
                targetClass.getMethod("getObject", Object.class, long.class);
                targetClass.getMethod("putObject", Object.class, long.class, Object.class);

                z2 = true;
            } catch (Throwable th) {
                logMissingMethod(th);
            }
        }
        hasArrayAccessors = z2;
        // Runs after hasArrayAccessors is assigned. Called earlier, arrayBaseOffset would see the
        // default false and yield -1.
        byteArrayBaseOffset = arrayBaseOffset(byte[].class);
        arrayBaseOffset(boolean[].class);
        arrayIndexScale(boolean[].class);
        arrayBaseOffset(int[].class);
        arrayIndexScale(int[].class);
        arrayBaseOffset(long[].class);
        arrayIndexScale(long[].class);
        arrayBaseOffset(float[].class);
        arrayIndexScale(float[].class);
        arrayBaseOffset(double[].class);
        arrayIndexScale(double[].class);
        arrayBaseOffset(Object[].class);
        arrayIndexScale(Object[].class);
        // The field is looked up a second time here to turn it into an offset through the
        // accessor.
        final Field field = findBufferAddressField();
        long bufferAddressOffset2 = -1;
        if (field != null && accessor != null) {
            bufferAddressOffset2 = accessor.getFieldOffset(field);
        }
        bufferAddressOffset = bufferAddressOffset2;

        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            z = true;
        }
        isBigEndian = z;
    }

    /**
     * Returns -1 instead of an offset when array access was not detected.
     */
    public static int arrayBaseOffset(Class<?> clazz) {
        return hasArrayAccessors ? accessor.getArrayBaseOffset(clazz) : -1;
    }

    public static int arrayIndexScale(Class<?> clazz) {
        return hasArrayAccessors ? accessor.getArrayIndexScale(clazz) : -1;
    }

    public static long getLong(Object target, long offset) {
        return accessor.getLong(target, offset);
    }

    /**
     * Finds the field holding the address of a direct {@link Buffer}, or {@code null} if none.
     */
    public static Field findBufferAddressField() {
        // effectiveDirectAddress is tried first and taken whatever its type. The fallback address
        // field is accepted only when it is a long; otherwise null is returned.
        int flags = PlatformInfo.flags;
        Field field = findField(Buffer.class, "effectiveDirectAddress");
        if (field == null) {
            Field addressField = findField(Buffer.class, "address");
            if (addressField != null && addressField.getType() == long.class) {
                return addressField;
            }
            field = null;
        }
        return field;
    }

    /**
     * Gets the field with the given name within the class, or {@code null} if not found.
     */
    public static Field findField(Class<?> targetClass, String fieldName) {
        // Any failure, such as NoSuchFieldException or SecurityException, yields null.
        Field field = null;
        try {
            field = targetClass.getDeclaredField(fieldName);
        } catch (Throwable t) {
            // Failed to access the fields.
        }
        return field;
    }

    /** Get the unsafe instance, or {@code null} if not available on this platform. */
    public static Unsafe getUnsafe() {
        Unsafe unsafe = null;
        try {
            // Runs UnsafeProvider through AccessController.doPrivileged. Any throwable, including
            // an error from a platform without Unsafe, is swallowed and null is returned.
            unsafe = AccessController.doPrivileged(new UnsafeProvider());
        } catch (Throwable t) {
            // Unsafe is not available.
        }
        return unsafe;
    }

    /** Get the public memory-access methods availability. */
    public static boolean isMemoryAccessSupported() {
        return hasMemoryAccess;
    }

    /** Get the unsafe byte array operation availability. */
    public static boolean isArrayAccessSupported() {
        return hasArrayAccessors;
    }

    /** Get the native address of the given direct buffer. */
    public static long addressOf(ByteBuffer buffer) {
        // Reads the long stored at the buffer's address-field offset. The result is meaningful
        // only when bufferAddressOffset is not -1 and the buffer is direct.
        return accessor.getLong(buffer, bufferAddressOffset);
    }

    public static void logMissingMethod(Throwable t) {
        // Capacity 71 is exactly the length of the fixed message prefix, so only the throwable's
        // text adds to it.
        Logger.getLogger(UnsafeUtil.class.getName())
                .logp(
                        Level.WARNING,
                        "com.google.protobuf.UnsafeUtil",
                        "logMissingMethod",
                        new StringBuilder(String.valueOf(t).length() + 71)
                                .append("platform method missing - proto runtime falling back to safer methods: ")
                                .append(t).toString());
    }

    /**
     * Indicates whether the memory class has all peek and poke methods for the given address type.
     */
    public static boolean hasPeekPokeMethods(final Class<?> bufferClass) {
        // memoryClass may be null or lack any of the eight methods. getMethod then throws
        // NullPointerException or NoSuchMethodException, and both return false. bufferClass is the
        // address type the methods take, long.class or int.class.
        int flags = PlatformInfo.flags;
        try {
            final Class<?> cls = memoryClass;
            cls.getMethod("peekLong", bufferClass, boolean.class);
            cls.getMethod("pokeLong", bufferClass, long.class, boolean.class);
            cls.getMethod("pokeInt", bufferClass, int.class, boolean.class);
            cls.getMethod("peekInt", bufferClass, boolean.class);
            cls.getMethod("pokeByte", bufferClass, byte.class);
            cls.getMethod("peekByte", bufferClass);
            cls.getMethod("pokeByteArray", bufferClass, byte[].class, int.class, int.class);
            cls.getMethod("peekByteArray", bufferClass, byte[].class, int.class, int.class);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public static boolean getBoolean(Object target, long offset) {
        return accessor.getBoolean(target, offset);
    }

    public static byte getByte(long address) {
        return accessor.getByte(address);
    }

    public static float getFloat(Object target, long offset) {
        return accessor.getFloat(target, offset);
    }

    /**
     * Creates an instance without running a constructor, and rethrows InstantiationException
     * unchecked as IllegalStateException. Uses unsafe directly, so it works even when accessor is
     * null.
     */
    public static <T> T allocateInstance(Class<T> clazz) {
        try {
            return (T) unsafe.allocateInstance(clazz);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static double getDouble(Object target, long offset) {
        return accessor.getDouble(target, offset);
    }

    public static Object getObject(Object target, long offset) {
        return accessor.getObject(target, offset);
    }

    public static int getInt(Object target, long offset) {
        return accessor.getInt(target, offset);
    }

    public static void putInt(Object target, long offset, int value) {
        accessor.putInt(target, offset, value);
    }

    public static void putLong(Object target, long offset, long value) {
        accessor.putLong(target, offset, value);
    }

    public static void putBoolean(Object target, long offset, boolean value) {
        accessor.putBoolean(target, offset, value);
    }

    public static void putByte(byte[] target, long index, byte value) {
        // The index becomes an absolute offset by adding the byte array base: index 3 writes at
        // byteArrayBaseOffset + 3.
        accessor.putByte(target, byteArrayBaseOffset + index, value);
    }

    public static void putFloat(Object target, long offset, float value) {
        accessor.putFloat(target, offset, value);
    }

    public static void putDouble(Object target, long offset, double value) {
        accessor.putDouble(target, offset, value);
    }

    public static void putObject(Object target, long offset, Object value) {
        accessor.putObject(target, offset, value);
    }

    public static void copyMemory(
            long srcOffset, byte[] target, long targetIndex, long length) {
        accessor.copyMemory(srcOffset, target, targetIndex, length);
    }

    // Reads the byte from the enclosing aligned int, most significant byte first.
    public static boolean getBooleanBigEndian(Object target, long offset) {
        // Example: offset 13 reads the int at 12 (13 & ~3). Since 13 & 3 is 1, ~13 & 3 is 2 and
        // the shift is 16, giving byte 1 of the word counted from the most significant end.
        return (byte) (accessor.getInt(target, ~3L & offset) >>> (int) ((~offset & 3L) << 3) & 0xff) != 0;
    }

    // Reads the byte from the enclosing aligned int, least significant byte first.
    public static boolean getBooleanLittleEndian(Object target, long offset) {
        // Example: offset 13 reads the int at 12 and shifts by (13 & 3) * 8 = 8, taking byte 1
        // counted from the least significant end.
        return (byte) (accessor.getInt(target, ~3L & offset) >>> (int) ((offset & 3L) << 3) & 0xff) != 0;
    }

    /**
     * true is stored as byte 1 and false as 0, matching the non-zero test in the getters.
     */
    public static void putBooleanBigEndian(Object target, long offset, boolean value) {
        storeByteBigEndian(target, offset, value ? (byte) 0x01 : (byte) 0x00);
    }

    public static void putBooleanLittleEndian(Object target, long offset, boolean value) {
        storeByteLittleEndian(target, offset, value ? (byte) 0x01 : (byte) 0x00);
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        storeByteBigEndian(target, offset, value);
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        storeByteLittleEndian(target, offset, value);
    }

    // Replaces one byte inside the enclosing aligned int, most significant byte first.
    public static void storeByteBigEndian(Object target, long offset, byte value) {
        // Rounds the offset down to a multiple of 4, so only aligned ints are read and written.
        long intOffset = ~3L & offset;
        int word = accessor.getInt(target, intOffset);
        int shift = (~(int) offset & 3) << 3;
        // Keeps the other three bytes of the word: ~(255 << shift) clears the target byte and the
        // new value is ORed in. Masking with 0xff stops a negative byte's sign bits from spilling
        // into the rest. For offset 13 the shift is 16, so only bits 16 to 23 change.
        accessor.putInt(target, intOffset, (0xff & value) << shift | word & ~(255 << shift));
    }

    // Replaces one byte inside the enclosing aligned int, least significant byte first.
    public static void storeByteLittleEndian(Object target, long offset, byte value) {
        long intOffset = ~3L & offset;
        int word = accessor.getInt(target, intOffset);
        // The shift here is (offset & 3) * 8, so offset 13 changes only bits 8 to 15.
        int shift = ((int) offset & 3) << 3;
        accessor.putInt(target, intOffset, (0xff & value) << shift | word & ~(255 << shift));
    }
}
