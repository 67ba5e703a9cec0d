/*
 * Builds the theme catalogue as a map keyed by id string. It starts from two built-in defaults
 * parsed from inline JSON, then overlays the themes cached as a JSON list in "themesConfig.cache".
 * saveThemeConfig writes the map's values back to that file, and themes() also raises the stored
 * theme count in Prefs.
 */
package securitylock.fingerlock.features.theme;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import securitylock.fingerlock.pref.Prefs;

import unnamed.StorageUtils;

public class ThemeServer {

    public static LinkedHashMap<String, Theme> getThemes() {
        // Built-ins are DefaultPattern (id 2, themeType 200) and DefaultPin (id 0, themeType 100),
        // both resType 1000 with an empty package name.
        List<Theme> defaultThemes = new Gson().fromJson("[{\"name\":\"DefaultPattern\",\"id\":2,\"themeType\":200,\"resType\":1000,\"packageName\":\"\",\"previewUrl\":\"https://i.imgur.com/u5d4bXN.png\",\"isNew\":false,\"isLocked\":false,\"isVideo\":false},{\"name\":\"DefaultPin\",\"id\":0,\"themeType\":100,\"resType\":1000,\"packageName\":\"\",\"previewUrl\":\"https://i.imgur.com/u5d4bXN.png\",\"isNew\":false,\"isLocked\":false,\"isVideo\":false}]",
                new TypeToken<List<Theme>>() {
                }.getType());

        LinkedHashMap<String, Theme> themes = new LinkedHashMap<>();
        for (Theme theme : defaultThemes) {
            themes.put(String.valueOf(theme.getId()), theme);
        }
        return themes;
    }

    public static void saveThemeConfig(Context context, LinkedHashMap<String, Theme> themes) {
        // Values are written in the map's insertion order.
        String json = new Gson().toJson(new ArrayList<>(themes.values()),
                new TypeToken<List<Theme>>() {
                }.getType());
        if (!TextUtils.isEmpty(json)) {
            StorageUtils.writeTextFile(context, "themesConfig.cache", json);
        }
    }

    public static LinkedHashMap<String, Theme> themes(Context context) {
        // A cached theme with the same id overwrites a default but keeps its position; cached ids
        // 0 and 5 give the order 2, 0, 5.
        LinkedHashMap<String, Theme> themes = getThemes();
        String json = StorageUtils.readTextFile(context, "themesConfig.cache");
        if (!TextUtils.isEmpty(json)) {
            List<Theme> savedThemes = new Gson().fromJson(json, new TypeToken<List<Theme>>() {
            }.getType());
            for (Theme theme : savedThemes) {
                themes.put(String.valueOf(theme.getId()), theme);
            }
        }

        // The stored count only ever grows here; it is never lowered.
        if (Prefs.getInstance(context).themeCount() < themes.size()) {
            Prefs.getInstance(context).setTotalTheme(themes.size());
        }

        return themes;
    }
}
