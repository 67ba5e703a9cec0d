// Stand-in for the named, prioritized task base that the library copy RunnableTask extends: plain.
package unnamed;

public abstract class BaseTask implements Runnable {
    public BaseTask(String name, TaskPriority priority, boolean isDaemon) {
    }
}
