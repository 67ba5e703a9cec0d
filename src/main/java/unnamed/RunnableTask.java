package unnamed;

/**
 * A task that simply runs the given {@link Runnable}.
 */
public class RunnableTask extends BaseTask {

  public final Runnable task;

  public RunnableTask(TaskPriority priority, Runnable task) {
    // Defaults to a non-daemon task.
    this(priority, false, task);
  }

  public RunnableTask(TaskPriority priority, boolean isDaemon, Runnable task) {
    super("TaskRunnable", priority, isDaemon);

    this.task = task;
  }

  @Override
  public void run() {
    // Anything the wrapped Runnable throws propagates out of run().
    task.run();
  }
}
