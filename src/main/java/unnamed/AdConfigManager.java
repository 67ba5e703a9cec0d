package unnamed;

import android.text.TextUtils;

import applock.ads.AListModel;
import applock.ads.ModelConfig;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Manages ads unit config for simple related usecase
 */

public class AdConfigManager {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    public static volatile AdConfigManager instance;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Get placement config object for specified unit name from preference storage
     * Or if not contain in preference empty placement config object
     * Config is stored in preference as json config
     * <p>Placement config will return {@link ModelConfig#EMPTY}<p>
     * <ul>
     * <li> unit name empty </li>
     * <li> enable_inv parameter is false </li>
     * <li> unit config do not exits in preference storage </li>
     * </ul>
     *
     * @param unitName ads unit name to get from preference storage
     * @return {@link ModelConfig} placement config object or {@link ModelConfig#EMPTY}
     */
    public ModelConfig getPlacementConfig(String unitName) {
        // A missing "enable_inv" setting counts as true, so placement configs are returned unless
        // that setting is stored as false. A null or empty unit name always yields
        // ModelConfig.EMPTY.
        if (TextUtils.isEmpty(unitName) || !AppPrefsStore.getInstance().getBoolean("enable_inv", Boolean.TRUE)) {
            AppLog.logInfo(TextUtils.isEmpty(unitName) ? "Unit name empty" : "Placement config is not enable");
            return ModelConfig.EMPTY;
        }
        // Each unit config is kept as JSON under its unit name as the preference key, the layout
        // storeUnitConfigs writes.
        String jsonUnitConfig = AppPrefsStore.getInstance().getString(unitName, "");
        if (TextUtils.isEmpty(jsonUnitConfig)) {
            AppLog.logInfo("No placement for unit name: " + unitName);
            return ModelConfig.EMPTY;
        }
        return new Gson().fromJson(jsonUnitConfig, ModelConfig.class);
    }

    /**
     * Stores each top-level key of the JSON object under the same preference key, except
     * "list_sources", which goes to InstallSourceManager as a string. A null or empty input does
     * nothing. The first parse or store error is printed and ends the loop, and keys stored before
     * it stay stored.
     */
    public void saveRemoteSettings(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("list_sources")) {
                        InstallSourceManager.getInstance().saveSourceList(jsonObject.getString(key));
                    } else {
                        AppPrefsStore.getInstance().put(key, jsonObject.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as {@link #getPlacementConfig(String)}, but when no config is stored for the unit
     * a new config object is created with the given parameters
     *
     * @param unitName name of unit
     * @param showWhen when ads show for unit
     * @param active   whether the created config is active
     * @return Placement Config model object
     */
    public ModelConfig getPlacementConfigOrDefault(String unitName, String showWhen, boolean active) {
        if (TextUtils.isEmpty(unitName) || !AppPrefsStore.getInstance().getBoolean("enable_inv", Boolean.TRUE)) {
            AppLog.logInfo(TextUtils.isEmpty(unitName) ? "Unit name empty" : "Placement config is not enable");
            return ModelConfig.EMPTY;
        }
        String jsonUnitConfig = AppPrefsStore.getInstance().getString(unitName, "");
        if (TextUtils.isEmpty(jsonUnitConfig)) {
            AppLog.logInfo("No placement for unit name: " + unitName);
            // This fallback is built from the arguments and is not saved, so the next call builds
            // it again.
            ModelConfig unitConfig = new ModelConfig();
            unitConfig.setWhen(showWhen);
            unitConfig.setName(unitName);
            unitConfig.setActive(active);
            return unitConfig;
        }
        return new Gson().fromJson(jsonUnitConfig, ModelConfig.class);

    }

    /**
     * Store unit config list to preference storage, one entry per unit name
     * Falls back to the built-in default config when no config is given
     *
     * @param jsonString string config param for all unit
     */
    public void storeUnitConfigs(String jsonString) {
        // A null or empty input falls back to the built-in config with four units.
        if (TextUtils.isEmpty(jsonString)) {
            // built-in default config
            jsonString = "{\"enable\":true,\"units\":[{\"name\":\"it_general\",\"active\":true,\"an\":\"admob\",\"when\":\"after\",\"cap\":2},{\"name\":\"it_advance\",\"active\":true,\"an\":\"admob\",\"when\":\"after\",\"cap\":2},{\"name\":\"it_theme\",\"active\":true,\"an\":\"admob\",\"when\":\"after\",\"cap\":2},{\"name\":\"app_open_ad\",\"active\":true,\"an\":\"admob\",\"when\":\"after\",\"cap\":2}]}";
        }
        AppLog.logDebug(jsonString);
        AListModel units = new Gson().fromJson(jsonString, AListModel.class);
        if (units == null) {
            AppLog.logDebug("Parse config data to json error");
            return;
        }
        List<ModelConfig> unitList = units.getUnits();
        if (unitList == null) {
            AppLog.logDebug("Empty config data units");
            return;
        }
        // A unit whose name repeats overwrites the earlier entry under that key. A unit that fails
        // to serialize or store is logged and skipped, and the rest are still stored.
        for (ModelConfig placementConfig : unitList) {
            try {
                AppPrefsStore.getInstance().putString(placementConfig.getName(), new Gson().toJson(placementConfig));
            } catch (Exception e) {
                AppLog.logDebug("Parse config unit error for unit name: " + placementConfig.getName());
                e.printStackTrace();
            }
        }
    }
}
