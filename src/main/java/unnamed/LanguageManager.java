package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The languages the app offers, by code, each with its name in that language: English and the
 * languages whose texts the app ships (values-fr, values-es).
 */
public class LanguageManager {

    private static final LanguageManager instance = new LanguageManager();

    private final Map<String, String> languages = new LinkedHashMap<>();

    private LanguageManager() {
        languages.put("en", "English");
        languages.put("es", "Español");
        languages.put("fr", "Français");
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public Map<String, String> getSupportedLanguages() {
        return languages;
    }

    /**
     * The name of the language, or null for a code not offered.
     */
    public String getLanguageName(String code) {
        return languages.get(code);
    }

    /**
     * A screen's base context with the stored language (AppPrefs; the device's when none is
     * stored), for attachBaseContext; the context itself when it already has that language.
     */
    public static Context wrap(Context base) {
        Configuration config = localized(base.getResources().getConfiguration());
        return config == null ? base : base.createConfigurationContext(config);
    }

    /**
     * Puts the stored language in the given context's resources in place and makes it the default
     * locale. Given the application, this reaches the services' windows, which share its
     * resources.
     */
    public static void apply(Context context) {
        Resources resources = context.getResources();
        Configuration config = localized(resources.getConfiguration());
        if (config != null) {
            Locale.setDefault(config.locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /** A copy of the configuration with the stored language, or null when it already has it. */
    private static Configuration localized(Configuration current) {
        Locale locale = new Locale(AppPrefs.getInstance().getLanguage());
        if (locale.getLanguage().equals(current.locale.getLanguage())) {
            return null;
        }
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        return config;
    }
}
