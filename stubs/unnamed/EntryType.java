// Stand-in for the entry type the library copy ConfigEntry stores (no first-commit file defines it): plain.
package unnamed;

public enum EntryType {
}
