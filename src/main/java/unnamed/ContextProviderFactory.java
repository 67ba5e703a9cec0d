/*
 * Provider that builds a new ContextComponent on every get, from the current values of a Context
 * provider and a ComponentConfig provider; nothing is cached between calls.
 */
package unnamed;

import android.content.Context;

public final class ContextProviderFactory implements Provider2<ContextComponent> {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<ComponentConfig> dependencyProvider;

    public ContextProviderFactory(InstanceProvider<Context> contextProvider, InstanceProvider<ComponentConfig> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public ContextComponent get() {
        return newInstance(this.contextProvider.get(), this.dependencyProvider.get());
    }

    /**
     * dependency is cast to ComponentConfig, so any other type fails with ClassCastException,
     * while null passes the cast.
     */
    public static ContextComponent newInstance(Context ctx, Object dependency) {
        return new ContextComponent(ctx, (ComponentConfig) dependency);
    }

    public static ContextProviderFactory create(InstanceProvider<Context> contextProvider, InstanceProvider<ComponentConfig> dependencyProvider) {
        return new ContextProviderFactory(contextProvider, dependencyProvider);
    }
}
