// Stand-in for the Play Core asset-pack object that the library copy TaskInstanceHolder keeps (Play Core is not served): plain.
package unnamed;

public class TaskInstance {
}
