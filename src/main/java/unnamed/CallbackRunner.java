package unnamed;

import com.google.android.gms.internal.ads.zzld;

/** Hands the callback to {@link CallbackDispatcher} when run. */
public final class CallbackRunner implements Runnable {

  public final zzld callback;

  public CallbackRunner(CallbackDispatcher callbackDispatcher, zzld callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // The dispatch call is static, so the stored callback alone is enough to run it.
    CallbackDispatcher.dispatch(callback);
  }
}
