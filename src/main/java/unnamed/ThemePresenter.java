package unnamed;

import java.util.List;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

/**
 * Asks the theme server through ThemeLoader, caches its encrypted answer and hands the list or
 * the error code to the view.
 */
public class ThemePresenter implements ThemeListener {
    public ThemeView view;
    public ThemeLoader loader = new ThemeLoader(this);

    public ThemePresenter(ThemeView view) {
        this.view = view;
    }

    public void attachView(ThemeView view) {
        this.view = view;
    }

    public void loadStoreThemes() {
        loader.fetchThemes();
    }

    @Override
    public void onThemesLoaded(List<BackgroundItemModel> themes) {
        loader.persist(view.getApplicationContext());
        view.setThemeItems(themes);
    }

    @Override
    public void onFailure(int errorCode) {
        view.onError(errorCode);
    }
}
