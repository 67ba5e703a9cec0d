package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The languages the app offers, by code, each with its name in that language.
 */
public class LanguageManager {

    private static final LanguageManager instance = new LanguageManager();

    private final Map<String, String> languages = new LinkedHashMap<>();

    private LanguageManager() {
        languages.put("en", "English");
        languages.put("de", "Deutsch");
        languages.put("es", "Español");
        languages.put("fr", "Français");
        languages.put("it", "Italiano");
        languages.put("pt", "Português");
        languages.put("ru", "Русский");
        languages.put("vi", "Tiếng Việt");
        languages.put("ko", "한국어");
        languages.put("ja", "日本語");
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
}
