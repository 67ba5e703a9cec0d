// Stand-in for firebase-messaging's WithinAppServiceBinder (not in the build), which the library copy EnhancedIntentService
// returns from onBind: plain.
package unnamed;

import android.content.Intent;
import android.os.Binder;
import com.google.android.gms.tasks.Task;

public class ServiceBinder extends Binder {
    public interface IntentHandler {
        Task<Void> handle(Intent intent);
    }

    public final IntentHandler handler;

    public ServiceBinder(IntentHandler handler) {
        this.handler = handler;
    }
}
