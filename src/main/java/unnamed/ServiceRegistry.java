/*
 * Holds an unmodifiable map from class to service object, built from the entries a builder
 * collects.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    public final Map<Class<?>, Object> services;

    public ServiceRegistry(ServiceRegistry.ServiceRegistryBuilder builder) {
        // Copies the builder's entries and then wraps the copy, so builder changes made after
        // build never reach the registry.
        this.services = Collections.unmodifiableMap(new HashMap<>(builder.entries));
    }

    /**
     * Looks up by exact class key only.
     */
    public boolean contains(Class<? extends Object> serviceClass) {
        return this.services.containsKey(serviceClass);
    }

    public static final class ServiceRegistryBuilder {
        public final Map<Class<?>, Object> entries = new HashMap<>();

        public ServiceRegistryBuilder() {
        }

        public ServiceRegistry build() {
            return new ServiceRegistry(this);
        }
    }
}
