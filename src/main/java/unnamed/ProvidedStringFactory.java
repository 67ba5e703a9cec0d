/*
 * Supplies the string from ConfigProvider.getConfigString after passing it through kt0.oOooooo
 * with a message about null returns; get delegates to provideString, and create returns one shared
 * instance.
 */
package unnamed;

public final class ProvidedStringFactory implements it0<String> {
    @Override
    public String get() {
        return provideString();
    }

    public static ProvidedStringFactory create() {
        return InstanceHolder.create();
    }

    public static String provideString() {
        String value = ConfigProvider.getConfigString();
        kt0.oOooooo(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used.
         */
        public static final ProvidedStringFactory INSTANCE = new ProvidedStringFactory();

        public static ProvidedStringFactory create() {
            return INSTANCE;
        }
    }
}
