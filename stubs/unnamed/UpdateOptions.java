// Stand-in for the unused options type the library copy InAppUpdateManager takes (Play Core is not served): plain.
package unnamed;

public class UpdateOptions {
}
