package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads single values of the app config that remote config stores (AppPrefs.getAppConfig, a JSON
 * object).
 */
public class Preferences {

    private static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    /**
     * The value stored under key in the app config, or "" when the config or the key is missing.
     */
    public String getInfomationAppValue(String key) {
        try {
            String config = AppPrefs.getInstance().getAppConfig();
            if (!TextUtils.isEmpty(config)) {
                return new JSONObject(config).optString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
