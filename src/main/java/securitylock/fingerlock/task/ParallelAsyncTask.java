package securitylock.fingerlock.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One-shot task that runs doInBackground on a pool thread. The result is delivered on the main
 * thread to onPostExecute, or to onCancelled after cancel.
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> {
  private static TaskMessageHandler mainHandler;

  private static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

  private static final int CORE_POOL_SIZE = AVAILABLE_PROCESSORS + 1;

  /**
   * With 4 processors this gives 5 core and 9 maximum threads.
   */
  private static final int MAXIMUM_POOL_SIZE = AVAILABLE_PROCESSORS * 2 + 1;

  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
      String name = "ParallelAsyncTask #" + this.threadNumber.getAndIncrement();
      return new Thread(r, name);
    }
  };

  /**
   * The pool grows past core size only once these 128 slots are full. With all threads busy and
   * the queue full, execute throws RejectedExecutionException.
   */
  private static final BlockingQueue<Runnable> BLOCKING_QUEUE = new LinkedBlockingQueue<>(128);

  /**
   * toSeconds(1) is just 1, so idle threads above core size live 1 second.
   */
  private static volatile Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
      MAXIMUM_POOL_SIZE,
      TimeUnit.SECONDS.toSeconds(1),
      TimeUnit.SECONDS,
      BLOCKING_QUEUE,
      THREAD_FACTORY);

  public final AtomicBoolean started = new AtomicBoolean();
  private final TaskCallable<Params, Result> worker = new TaskCallable<Params, Result>() {
    @Override public Result call() {
      // Set before the work runs, so finish() knows the worker posts the result itself and does
      // not post it twice.
      started.set(true);
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      //noinspection unchecked
      Result result = doInBackground(params);
      // Sends binder commands queued by this thread before the result is posted.
      Binder.flushPendingCommands();
      return postResult(result);
    }
  };
  private final FutureTask<Result> future = new FutureTask<Result>(worker) {
    @Override public void done() {
      try {
        // get() throws CancellationException after cancel. If call() never began, started is false
        // and finish posts null, so onCancelled still runs.
        finish(get());
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (ExecutionException e) {
        // Thrown on the thread that completed the future, not on the main thread.
        throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
      } catch (CancellationException e) {
        finish(null);
      }
    }
  };
  private final AtomicBoolean cancelRequested = new AtomicBoolean();
  private volatile TaskStatus status = TaskStatus.PENDING;

  private static Handler getHandler() {
    synchronized (ParallelAsyncTask.class) {
      if (mainHandler == null) {
        mainHandler = new TaskMessageHandler();
      }
      return mainHandler;
    }
  }

  @SafeVarargs public final ParallelAsyncTask<Params, Progress, Result> execute(Params... params) {
    return execute(executor, params);
  }

  public final TaskStatus getStatus() {
    return status;
  }

  /**
   * Posts only when call() never started, since otherwise the worker has already posted.
   */
  public void finish(Result result) {
    if (!started.get()) {
      postResult(result);
    }
  }

  /**
   * Message what 1 routes to deliverResult on the main thread. The result is returned so call()
   * can return it.
   */
  public Result postResult(Result result) {
    getHandler()
        .obtainMessage(1, new TaskMessage(this, result))
        .sendToTarget();
    return result;
  }

  public void deliverResult(Result result) {
    if (isCancelled()) {
      onCancelled(result);
    } else {
      onPostExecute(result);
    }
    // FINISHED is set only after the callback, on the main thread.
    status = TaskStatus.FINISHED;
  }

  public void onPreExecute() {
  }

  public abstract Result doInBackground(Params... params);

  public void onPostExecute(Result result) {
  }

  @SafeVarargs public final void onProgressUpdate(Progress... values) {
  }

  @SuppressWarnings("unchecked") public void onCancelled(Result result) {
    onCancelled();
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    // The flag is set before the future is cancelled. A result delivered afterwards goes to
    // onCancelled, even when the future had already completed and cancel returns false.
    cancelRequested.set(true);
    return future.cancel(mayInterruptIfRunning);
  }

  public final boolean isCancelled() {
    return cancelRequested.get();
  }

  public void onCancelled() {
  }

  @SuppressWarnings("unchecked") @SafeVarargs public final ParallelAsyncTask<Params, Progress, Result> execute(
      Executor executor,
      Params... params) {
    // A task runs at most once; any second execute throws.
    if (status != TaskStatus.PENDING) {
      switch (status) {
        case RUNNING:
      throw new IllegalStateException("Cannot execute task: the task is already running.");
      case FINISHED:
      throw new IllegalStateException("Cannot execute task: the task has already been executed "
          + "(a task can be executed only once)");
    }
    }
    status = TaskStatus.RUNNING;
    // onPreExecute runs on the calling thread, before the task is queued.
    onPreExecute();
    worker.params = params;
    executor.execute(future);
    return this;
  }

  public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
  }

  public abstract static class TaskCallable<Params, Result> implements Callable<Result> {
    public Params[] params;
  }

  public static class TaskMessageHandler extends Handler {

    public TaskMessageHandler() {
      // Bound to the main looper, so callbacks run on the main thread whichever thread first calls
      // getHandler.
      super(Looper.getMainLooper());
    }

    @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
    @Override
    public void handleMessage(Message msg) {
      TaskMessage taskMessage = (TaskMessage) msg.obj;
      // what 1 delivers data[0] as the result; what 2 passes the whole array to onProgressUpdate.
      switch (msg.what) {
        case 1:
          taskMessage.task.deliverResult(taskMessage.data[0]);
          break;
        case 2:
          taskMessage.task.onProgressUpdate(taskMessage.data);
      }
    }
  }

  public static class TaskMessage<Data> {
    public final ParallelAsyncTask task;
    public final Data[] data;

    @SafeVarargs public TaskMessage(ParallelAsyncTask task, Data... data) {
      this.task = task;
      this.data = data;
    }
  }
}
