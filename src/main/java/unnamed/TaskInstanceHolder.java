/*
 * Holds one TaskInstance, created at class load and returned by getInstance.
 */
package unnamed;

public final class TaskInstanceHolder {
    public static final TaskInstance INSTANCE = new TaskInstance();

    public static TaskInstance getInstance() {
        return INSTANCE;
    }
}
