package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import applock.features.MainApplication;

/**
 * Key-value store of the ad settings from remote config, in the "ads_config" preferences.
 */
public class AppPrefsStore {

    private static AppPrefsStore instance;

    private final SharedPreferences prefs;

    private AppPrefsStore(Context context) {
        prefs = context.getSharedPreferences("ads_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefsStore getInstance() {
        if (instance == null) {
            instance = new AppPrefsStore(MainApplication.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores a boolean as such and any other value as its text.
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            prefs.edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
