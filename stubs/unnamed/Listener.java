// Stand-in for the listener base that the library copy ChangeListener extends (no first-commit file defines it): plain.
package unnamed;

public interface Listener {
}
