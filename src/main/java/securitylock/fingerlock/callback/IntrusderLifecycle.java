package securitylock.fingerlock.callback;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Declares callbacks for creation with an ad container, for back press given whether unlock
 * happened, and for resume.
 */
public interface IntrusderLifecycle {

    void onActivityCreated(Context context, ViewGroup adContainer);

    boolean onActivityBackPress(Context context, boolean unlocked);

    void onActivityResume(Context context);
}
