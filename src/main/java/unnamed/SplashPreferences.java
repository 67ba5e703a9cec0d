/*
 * Records whether the splash policy was accepted, in a private SharedPreferences file named after
 * the package plus "_splash". isPolicyAccepted reads false until acceptPolicy has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SplashPreferences {

    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";

    public final SharedPreferences prefs;

    public SplashPreferences(Context context) {
        String prefName = context.getPackageName() + "_splash";
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void acceptPolicy() {
        // apply writes to disk in the background, but later reads in this process see true at
        // once.
        prefs.edit().putBoolean(KEY_POLICY_ACCEPTED, true).apply();
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean(KEY_POLICY_ACCEPTED, false);
    }
}
