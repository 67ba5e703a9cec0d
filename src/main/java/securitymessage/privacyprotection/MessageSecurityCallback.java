/*
 * Hooks the message screen calls on create, resume and back press, so a host can fill an ad
 * container or take over back navigation.
 */
package securitymessage.privacyprotection;

import android.content.Context;
import android.view.ViewGroup;

public interface MessageSecurityCallback {

    boolean onActivityBackPress(Context context, boolean isBackPress);

    void onActivityCreated(Context activity, ViewGroup adContainer);

    void onActivityResume(Context activity);

}
