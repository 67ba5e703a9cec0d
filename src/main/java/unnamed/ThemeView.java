package unnamed;

import android.content.Context;

import java.util.List;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

/**
 * The screen that shows the store themes of ThemePresenter (ThemeActivity).
 */
public interface ThemeView {
    void setThemeItems(List<BackgroundItemModel> themes);

    void onError(int errorCode);

    /** Where the store answer is cached; an activity already has it. */
    Context getApplicationContext();
}
