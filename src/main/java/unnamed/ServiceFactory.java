/*
 * Provider that builds a ManagedService from four injected providers. Each get reads the context,
 * data source, config and clock once, hands them to ServiceModule.provideService, and rejects a
 * null result.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements Provider<ManagedService> {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<ServiceConfig> configProvider;
    public final InstanceProvider<ServiceClock> clockProvider;
    public final InstanceProvider<DataSource> sourceProvider;

    /**
     * The parameter order is context, source, config, clock, which differs from the field order
     * above; create takes the same order.
     */
    public ServiceFactory(InstanceProvider<Context> provider, InstanceProvider<DataSource> provider2, InstanceProvider<ServiceConfig> provider3, InstanceProvider<ServiceClock> provider4) {
        this.contextProvider = provider;
        this.sourceProvider = provider2;
        this.configProvider = provider3;
        this.clockProvider = provider4;
    }

    @Override
    public ManagedService get() {
        return provideInstance(this.contextProvider.get(), this.sourceProvider.get(), this.configProvider.get(), this.clockProvider.get());
    }

    /**
     * Static form for callers that already hold the four values and need no factory instance.
     */
    public static ManagedService provideInstance(Context context, DataSource source, ServiceConfig config, ServiceClock clock) {
        ManagedService service = ServiceModule.provideService(context, source, config, clock);
        // A null service from the module fails here with this message instead of reaching the
        // caller.
        Preconditions2.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public static ServiceFactory create(InstanceProvider<Context> provider, InstanceProvider<DataSource> provider2, InstanceProvider<ServiceConfig> provider3, InstanceProvider<ServiceClock> provider4) {
        return new ServiceFactory(provider, provider2, provider3, provider4);
    }
}
