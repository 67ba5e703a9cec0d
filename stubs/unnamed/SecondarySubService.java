// Stand-in for a sub-service type that the library copy ServiceProvider hands out (no first-commit file defines it): plain.
package unnamed;

public interface SecondarySubService {
}
