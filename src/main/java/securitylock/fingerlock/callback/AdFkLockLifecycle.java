package securitylock.fingerlock.callback;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Declares callbacks for an activity's creation with a container view, for back press with a
 * boolean result, and for resume.
 */
public interface AdFkLockLifecycle {
    void onActivityCreated(Context context, ViewGroup containerView);

    boolean onActivityBackPress(Context context);

    void onActivityResume(Context context);
}
