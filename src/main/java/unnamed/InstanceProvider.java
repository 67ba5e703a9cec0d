package unnamed;

/**
 * Provider that always returns a single fixed instance.
 */
public final class InstanceProvider<T> implements Provider2<T> {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    /** Creates a provider that always returns the given instance. */
    public static <T> Provider2<T> of(T instance) {
        // Only this factory rejects null. Calling the constructor directly stores whatever is
        // passed.
        Preconditions2.checkNotNull(instance, "instance cannot be null");
        return new InstanceProvider<>(instance);
    }

    @Override
    public T get() {
        return instance;
    }
}
