package unnamed;

import java.util.List;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

/**
 * Result of ThemeLoader.fetchThemes: the parsed store list, or an error code.
 */
public interface ThemeListener {
    void onThemesLoaded(List<BackgroundItemModel> themes);

    void onFailure(int errorCode);
}
