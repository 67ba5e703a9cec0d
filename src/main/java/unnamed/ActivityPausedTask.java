/*
 * Task, built from a lifecycle listener, that forwards one activity pause to the object
 * zzee.OoOoooo returns for the listener's client.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzee;

public final class ActivityPausedTask extends BaseTask {
   public final Activity activity;
   public final ActivityLifecycleListener wrapper;

   public ActivityPausedTask(ActivityLifecycleListener wrapper, Activity activity) {
      super(wrapper.client, true);
      this.wrapper = wrapper;
      this.activity = activity;
   }

   @Override
   public final void execute() throws RemoteException {
      // Preconditions.checkNotNull throws NullPointerException if no target is returned. The
      // activity is passed as an IObjectWrapper built by ObjectWrapper.wrap, together with the
      // inherited tag.
      Preconditions.checkNotNull(zzee.OoOoooo(this.wrapper.client)).onActivityPaused(ObjectWrapper.wrap(this.activity), this.tag);
   }
}
