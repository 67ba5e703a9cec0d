/*
 * Keeps remote configuration strings in step with local preferences. Construction loads the locker
 * and sale strings last stored in AppPrefs and installs them as Remote Config defaults, so they
 * stand in until a fetch arrives. fetchRemoteConfig fetches, activates and then calls initialize,
 * which writes the locker value back to AppPrefs and forwards the sale, inventory and ad settings
 * to SaleManager and AdConfigManager. getInstance returns null until init has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public final class AppConfigManager {
    public AppPrefs settings;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    public static volatile AppConfigManager instance;

    public String lockerConfig;
    public String saleVersion;

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager(context);
                }
            }
        }
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    public AppConfigManager(Context context) {
        settings = AppPrefs.getInstance();
        // Must come before buildDefaults, which reads the lockerConfig and saleVersion that this
        // loads.
        loadSettings();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = buildDefaults();
        remoteConfig.setDefaults(defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(configSettings);
    }

    public final void loadSettings() {
        AppPrefs prefs = this.settings;
        if (prefs != null) {
            lockerConfig = prefs.getAppConfig();
            saleVersion = this.settings.getBigSaleConfigData();
        }
    }

    public final Map<String, Object> buildDefaults() {
        Map<String, Object> defaults = new HashMap<>();

        defaults.put("locker_app_config", lockerConfig);
        defaults.put("locker_sale_ver2", saleVersion);

        return defaults;
    }

    public final void applyLockerConfig() {
        try {
            lockerConfig = remoteConfig.getString("locker_app_config");
            // Only a non-empty remote value is saved, so an empty one leaves the stored preference
            // as it was, though the field itself is still overwritten.
            if (!TextUtils.isEmpty(lockerConfig)) {
                settings.setAppConfig(lockerConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyInventoryConfig() {
        try {
            AdConfigManager.getInstance().storeUnitConfigs(remoteConfig.getString("applock_inventory"));
            // If the first forward throws, this second one is skipped.
            AdConfigManager.getInstance().saveRemoteSettings(remoteConfig.getString("mapplock_config"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applySaleConfig() {
        try {
            String sale = remoteConfig.getString("locker_sale_ver2");
            // Unlike the locker value, this is forwarded even when empty.
            SaleManager.getInstance().setSaleConfig(sale);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void fetchRemoteConfig(Context ctx) {
        remoteConfig.fetch().addOnCompleteListener(task -> {
            onRemoteConfigFetched(ctx, task);
        });
    }

    private void onRemoteConfigFetched(Context ctx, Task task) {
        // isComplete is true for failed fetches as well, so activation and initialize also run
        // after a failure.
        if (task.isComplete()) {
            remoteConfig.activate();
            initialize(ctx);
        }
    }

    public final void initialize(Context ctx) {
        // settings is null when AppPrefs had no instance at construction; it is set up here from
        // ctx and the cached strings are reloaded.
        if (settings == null) {
            AppPrefs.init(ctx);
            settings = AppPrefs.getInstance();
            loadSettings();
        }
        // Each step catches its own exceptions, so a failure in one does not stop the next.
        applyLockerConfig();
        applySaleConfig();
        applyInventoryConfig();
    }
}
