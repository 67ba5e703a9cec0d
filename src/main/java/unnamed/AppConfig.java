package unnamed;

import applock.features.MainApplication;

import securitylock.fingerlock.pref.Prefs;

/**
 * App-wide flags. isProVersion is the purchase state that billing stores in Prefs: false until a
 * purchase is confirmed.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isProVersion() {
        return Prefs.getInstance(MainApplication.getInstance()).isActiveUserPremium();
    }

    public boolean isDebugMode() {
        return false;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The stored sale config JSON, empty when none.
     */
    public String getSaleConfig() {
        return AppPrefs.getInstance().getBigSaleConfigData();
    }
}
