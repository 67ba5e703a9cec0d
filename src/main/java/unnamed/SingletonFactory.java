/*
 * Provider of Config with one shared factory instance held in a nested holder class; each get asks
 * ConfigProvider for a config and rejects null.
 */
package unnamed;

public final class SingletonFactory implements Provider<Config> {

    /**
     * The holder class is initialized only when first used, so the shared factory is created on
     * the first create call.
     */
    public static final class InstanceHolder {
        public static final SingletonFactory INSTANCE = new SingletonFactory();

        public static SingletonFactory getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public Config get() {
        return provideInstance();
    }

    public static Config provideInstance() {
        Config config = ConfigProvider.provide();
        Preconditions2.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    public static SingletonFactory create() {
        return InstanceHolder.getInstance();
    }
}
