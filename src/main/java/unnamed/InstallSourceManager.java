/*
 * Decides whether the app counts as allowed by checking two things: the installer package reported
 * by PackageManager, and an install-referrer utm_source saved in the app_locksource_pref
 * preferences, which is matched against a comma-separated list of sources. fetchInstallReferrer
 * connects to the Play install referrer service, parses the referrer query string, stores
 * utm_source and utm_medium, and records the time so the fetch runs at most once per 80 days.
 * matchesSourceList only sees a source after a fetch has saved one, so with the default list
 * isAllowed returns false outside debug mode until then. The referrer client is kept in a field so
 * the async callback and disconnectReferrerClient share it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import applock.features.MainApplication;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

public class InstallSourceManager {

    public static InstallSourceManager instance;
    public final Context context;
    public final SharedPreferences preferences;
    public InstallReferrerClient referrerClient;

    public InstallSourceManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("app_locksource_pref", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the single instance from the application context; it is synchronized so
     * concurrent first calls make only one.
     */
    public static synchronized InstallSourceManager getInstance() {
        if (instance == null) {
            instance = new InstallSourceManager(MainApplication.getInstance());
        }
        return instance;
    }

    /**
     * get value in map by key
     *
     * @param map : source map
     * @param key : key in map
     * @return String value, or null if the key is absent
     */
    public static String getMapValue(Map map, String key) {
        return getOrNull(map, key);
    }

    /**
     * containsKey is checked first, so an absent key gives null; a key present with a null value
     * also gives null.
     */
    public static String getOrNull(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Debug mode skips both checks; otherwise the saved source must match the list and the
     * installer must be a Play Store package.
     */
    public boolean isAllowed() {
        if (AppConfig.getInstance().isDebugMode()) {
            return true;
        }
        boolean allow = matchesSourceList() && isInstalledFromPlayStore();
        AppLog.logDebug("allow: " + allow);
        return allow;
    }

    public void fetchInstallReferrer() {
        if (context == null) {
            return;
        }
        // A missing time_log reads as 0, making the gap the whole current epoch time, so a first
        // call proceeds.
        long lastTimeLog = System.currentTimeMillis() - preferences.getLong("time_log", 0);
        // 80 days is 6,912,000,000 ms, which is above the int range, so the L suffix keeps the
        // product from overflowing.
        if (lastTimeLog < (80L * 24 * 3600 * 1000)) {
            AppLog.logDebug("has checking ....");
            return;
        }

        AppLog.logCaller();
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        this.referrerClient = referrerClient;
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {
                AppLog.logMessage("onInstallReferrerServiceDisconnected");
            }

            @Override
            public void onInstallReferrerSetupFinished(int response) {

                // The log messages tie 0 to OK, 1 to SERVICE_UNAVAILABLE and 2 to
                // FEATURE_NOT_SUPPORTED. Any other code is ignored, and only the OK branch
                // disconnects the client.
                switch (response) {
                    case 0:
                        AppLog.logMessage("InstallReferrerResponse OK");

                        try {
                            ReferrerDetails details = InstallSourceManager.this.referrerClient.getInstallReferrer();
                            String referrerUrl = details.getInstallReferrer();

                            String utmSource = "";
                            String utmMedium = "";

                            try {
                                // For example, utm_source=google-play&utm_medium=organic maps
                                // utm_source to google-play. A pair without = throws and only that
                                // pair is skipped. A null referrer is caught here, leaving both
                                // values empty.
                                String[] params = referrerUrl.split("&");
                                Map<String, String> map = new HashMap<>();
                                for (String param : params) {
                                    try {
                                        String name = param.split("=")[0];
                                        String value = param.split("=")[1];
                                        map.put(name, value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                utmSource = getMapValue(map, "utm_source");
                                utmMedium = getMapValue(map, "utm_medium");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Empty or absent values never overwrite a source or medium saved
                            // earlier.
                            if (!TextUtils.isEmpty(utmSource)) {
                                preferences.edit().putString("app_source", utmSource).apply();
                            }

                            if (!TextUtils.isEmpty(utmMedium)) {
                                preferences.edit().putString("medium", utmMedium).apply();
                            }
                            // Written even when no utm values were found, so the next fetch still
                            // waits 80 days.
                            preferences.edit().putLong("time_log", System.currentTimeMillis()).apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            disconnectReferrerClient();
                        }
                        break;

                    case 2:
                        AppLog.logMessage("FEATURE_NOT_SUPPORTED");
                        break;
                    case 1:
                        AppLog.logMessage("SERVICE_UNAVAILABLE");
                        break;
                }
            }
        });
    }

    public boolean isInstalledFromPlayStore() {
        try {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            // A null installer name counts as not from the Play Store.
            if (installerPackageName == null) return false;

            return installerPackageName.equals("com.google.market") || installerPackageName.equals("com.android.vending");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The list is stored raw; matchesSourceList splits it on commas.
     */
    public void saveSourceList(String list) {
        try {
            preferences.edit().putString("list_sources", list).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnectReferrerClient() {
        try {
            if (referrerClient != null) {
                referrerClient.endConnection();
            }
            referrerClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean matchesSourceList() {
        try {
            String source = preferences.getString("app_source", "");
            // Without a saved list the default is google,google-play. Entries are trimmed and
            // compared case-insensitively, so a source of Google-Play matches.
            String list = preferences.getString("list_sources", "google,google-play");
            if (list != null) {
                // A list with no comma is compared as one entry.
                if (!list.contains(",")) {
                    return source.toLowerCase().equals(list.trim().toLowerCase());
                } else {
                    for (String s : list.split(",")) {
                        if (source.toLowerCase().equals(s.trim().toLowerCase())) {
                            AppLog.logDebug("ok: " + s);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
