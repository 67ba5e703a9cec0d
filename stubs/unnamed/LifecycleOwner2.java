// Stand-in for the object type the library copy ChangeListener reports (no first-commit file defines it): plain.
package unnamed;

public interface LifecycleOwner2 {
}
