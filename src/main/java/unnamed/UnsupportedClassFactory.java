package unnamed;

/**
 * A {@link ClassFactory} that does not support any class.
 */
public final class UnsupportedClassFactory implements ClassFactory {

    @Override
    public final boolean supports(Class<?> clazz) {
        return false; // <- no classes are supported
    }

    @Override
    public final ClassInstance create(Class<?> clazz) {
        // Callers must check supports() first, and it is always false here.
        throw new IllegalStateException("This should never be called.");
    }
}
