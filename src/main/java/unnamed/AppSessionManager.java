package unnamed;

import android.content.Context;
import android.text.TextUtils;

import securitylock.fingerlock.pref.Prefs;

/**
 * The app session: started when the app opens through the splash screen, ended when the main
 * screen is destroyed.
 */
public class AppSessionManager {

    public static final AppSessionManager instance = new AppSessionManager();

    private boolean sessionActive;

    public void start() {
        sessionActive = true;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean active) {
        sessionActive = active;
    }

    /**
     * True when a pattern or PIN is set, so the app opens behind the unlock screen.
     */
    public boolean shouldRequireUnlock(Context context) {
        Prefs prefs = Prefs.getInstance(context);
        return !TextUtils.isEmpty(prefs.patternPassword()) || !TextUtils.isEmpty(prefs.pinPassword());
    }
}
