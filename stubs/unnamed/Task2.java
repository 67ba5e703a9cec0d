// Stand-in for Play Core's Task (Play Core is not served), which the library copies AppUpdateManager and InAppUpdateManager return: plain.
package unnamed;

public abstract class Task2<T> {
}
