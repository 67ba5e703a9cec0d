// Stand-in for Play Core's IntentSenderForResultStarter (Play Core is not served), which the library copy InAppUpdateManager calls.
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public interface IntentLauncher {
    void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
                                    int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException;
}
