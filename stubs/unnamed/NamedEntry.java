// Stand-in for the entry type the library copy NamedObjectStore keeps (no first-commit file defines it): plain.
package unnamed;

public class NamedEntry {
}
