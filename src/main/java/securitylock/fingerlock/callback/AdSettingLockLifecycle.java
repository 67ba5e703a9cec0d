package securitylock.fingerlock.callback;

import android.content.Context;

/**
 * Declares two boolean callbacks taking a Context, one for a next action and one for resume.
 */
public interface AdSettingLockLifecycle {
    boolean onNextAction(Context context);

    boolean onActivityResume(Context context);
}
