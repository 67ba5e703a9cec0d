/*
 * Task that asks the object zzee.OoOoooo returns for the given client to end exposure of one ad
 * unit, passing the ad unit ID and the inherited tag; a null target throws NullPointerException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class EndAdUnitExposureTask extends BaseTask {
   public final String adUnitId;
   public final zzee client;

   public EndAdUnitExposureTask(zzee client, String adUnitId) {
      super(client, true);
      this.client = client;
      this.adUnitId = adUnitId;
   }

   @Override
   public final void execute() throws RemoteException {
      Preconditions.checkNotNull(zzee.OoOoooo(this.client)).endAdUnitExposure(this.adUnitId, this.tag);
   }
}
