// Stand-in for the update manager type the library copy ComponentProvider returns (Play Core is not served): plain.
package unnamed;

public interface UpdateManager {
}
