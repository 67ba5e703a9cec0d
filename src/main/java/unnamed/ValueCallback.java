package unnamed;

/**
 * Callback that always returns a single value provided to it.
 */
public final class ValueCallback implements Callback {
    public final Object value;

    public ValueCallback(Object value) {
        this.value = value;
    }

    /**
     * Binds the same stored object to each environment before returning it, on every call.
     */
    @Override
    public final Object call(Environment2 environment) {
        Object value = this.value;
        CallbackUtils.bind(value, environment);
        return value;
    }
}
