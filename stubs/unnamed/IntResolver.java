// Stand-in for the index resolver interface that the library copy IdentityIntResolver implements.
package unnamed;

public interface IntResolver {
    int resolve(int index, String debugStatement);
}
