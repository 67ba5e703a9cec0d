// Stand-in for one of the two interfaces the library copy LegacyAdapter joins (no first-commit file defines it): plain.
package unnamed;

public interface AdapterLifecycle {
}
