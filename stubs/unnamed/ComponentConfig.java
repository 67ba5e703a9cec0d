// Stand-in for the datatransport dependency type the library copy ContextProviderFactory passes on (not in the build): plain.
package unnamed;

public class ComponentConfig {
}
