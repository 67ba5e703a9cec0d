/*
 * Runnable that, when run, passes the stored result to zzh on the object zzakp.ooooooo returns for
 * the stored client.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzajt;
import com.google.android.gms.internal.ads.zzakp;

public final class DeliveryTask implements Runnable {

    public final zzakp client;

    public final zzajt result;

    @Override
    public final void run() {
        zzakp.ooooooo(client).zzh(result);
    }

    public DeliveryTask(zzakp client, zzajt result) {
        this.client = client;
        this.result = result;
    }

}
