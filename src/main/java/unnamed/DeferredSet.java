/*
 * Set provider that gathers value providers and resolves them lazily: the first get() calls each
 * pending provider once into a concurrent set and drops the pending set, after which addDependency
 * resolves new providers immediately. get() returns a read-only view, so values added later show
 * up in views already handed out.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeferredSet<T> implements Provider2<Set<T>> {

    public volatile Set<T> resolvedSet = null;

    public volatile Set<Provider2<T>> pendingProviders;

    public DeferredSet(Collection<Provider2<T>> providerCollection) {
        this.pendingProviders = Collections.newSetFromMap(
                new ConcurrentHashMap<>()
        );
        this.pendingProviders.addAll(providerCollection);
    }

    /**
     * providers must really be a Set, or the cast throws ClassCastException.
     */
    public static DeferredSet<?> of(Collection<Provider2<?>> providers) {
        Set set = (Set) providers;
        return new DeferredSet<>(set);
    }

    public synchronized void addDependency(Provider2<T> provider) {
        if (this.resolvedSet == null) {
            this.pendingProviders.add(provider);
        } else {
            // The backing set is ConcurrentHashMap-based, so a provider returning null throws
            // NullPointerException here and in resolvePending.
            this.resolvedSet.add(provider.get());
        }
    }

    @Override
    public Set<T> get() {
        // pendingProviders becomes null after resolution, so later calls skip the lock.
        if (this.pendingProviders != null) {
            synchronized (this) {
                if (this.resolvedSet == null) {
                    resolvedSet = Collections.newSetFromMap(
                            new ConcurrentHashMap<>()
                    );
                    this.resolvePending();
                }
            }
        }
        return Collections.unmodifiableSet(this.resolvedSet);
    }

    public final synchronized void resolvePending() {
        for (Provider2<T> next : pendingProviders) {
            this.resolvedSet.add(next.get());
        }
        this.pendingProviders = null;
    }

}
