package unnamed;

import java.util.List;

/**
 * Storage of one kind of row, addressed by its integer id.
 */
public interface Dao<T> {
    void update(int id, T model);

    void delete(int id);

    List<T> getAll();

    boolean save(T model);
}
