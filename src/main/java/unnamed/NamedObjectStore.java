/*
 * Store contract for NamedEntry objects, which are looked up and removed by a name string.
 */
package unnamed;

public interface NamedObjectStore {
    NamedEntry get(String name);

    void put(NamedEntry entry);

    void remove(String name);
}
