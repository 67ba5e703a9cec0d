package unnamed;

import libcore.io.Memory;

/**
 * Holder for the hidden libcore.io.Memory class reference.
 */
public final class MemoryClassHolder {

    /** The hidden libcore.io.Memory class. */
    public static Class<?> getMemoryClass() {
        return Memory.class;
    }

    /**
     * Always 0. The static block only touches the Memory class literal.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Class<Memory> memoryClass = Memory.class;
    }
}
