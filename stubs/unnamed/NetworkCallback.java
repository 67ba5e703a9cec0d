// Stand-in for the result handler that the library copy ActionRunner calls (no first-commit file defines it).
package unnamed;

public interface NetworkCallback {
    void handleResult(Object result);
}
