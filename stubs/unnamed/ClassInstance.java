// Stand-in for the instance type ClassFactory creates (no first-commit file defines it): plain.
package unnamed;

public interface ClassInstance {
}
