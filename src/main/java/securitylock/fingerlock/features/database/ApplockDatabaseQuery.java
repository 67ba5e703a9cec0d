/*
 * Generic store contract for records keyed by int id, plus destroy.
 */
package securitylock.fingerlock.features.database;

import java.util.List;

public interface ApplockDatabaseQuery<T> {
    void destroy();
    boolean save(T object);
    T get(int id);
    List<T> getAll();
    void update(int id,T object);
    void delete(int id);
    T getFirst();
}
