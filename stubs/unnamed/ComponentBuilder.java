// Stand-in for the builder of Play Core's asset-pack Dagger component (Play Core is not served), used by the library copy MediaUtils:
// plain, it builds no injector.
package unnamed;

public class ComponentBuilder {
    public ComponentBuilder(Object unused) {
    }

    public ComponentBuilder contextModule(ContextModule2 module) {
        return this;
    }

    public ExtractionServiceInjector build() {
        return null;
    }
}
