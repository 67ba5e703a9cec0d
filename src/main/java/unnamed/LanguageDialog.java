/*
 * Shows a single-choice dialog of supported languages and reports a newly picked language code to
 * a listener. The constructor first fills parallel arrays of codes and display names, then builds
 * the dialog with the current app language preselected. show must be called to display it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.R;

public class LanguageDialog {

    public AlertDialog dialog;
    public int selectedIndex = 0;
    public String[] languageNames;

    public List<String> languageCodes;
    public OnLanguageSelectedListener listener;
    public Context context;

    public LanguageDialog(Context context){
        loadLanguages(context);
        buildDialog();
    }

    public final void loadLanguages(Context context){
        try {
            // context is stored here because buildDialog, which the constructor calls next, needs
            // it.
            this.context = context;
            LanguageManager languageManager = LanguageManager.getInstance();
            languageCodes = new ArrayList<>();
            languageCodes.addAll(languageManager.getSupportedLanguages().keySet());
            // languageNames[i] is the display name of languageCodes.get(i); both follow the
            // key-set order of the supported languages map.
            languageNames = new String[languageCodes.size()];
            for (int i = 0; i < languageCodes.size(); i++) {
                languageNames[i] = languageManager.getLanguageName(languageCodes.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void buildDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        try {
            // If the saved app language matches no code, selectedIndex stays 0 and the first entry
            // ends up checked.
            for(int i = 0; i< languageCodes.size(); i++) {
                if(AppPrefs.getInstance().getAppLanguage().equals(languageCodes.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            dialogBuilder.setTitle(R.string.advance_language_title);
            // No item is checked at build time; show checks selectedIndex after the dialog is on
            // screen.
            dialogBuilder.setSingleChoiceItems(languageNames, -1,
                    (dialog, which) -> selectLanguage(dialog, which));
            dialogBuilder.setNegativeButton(com.alockiva.lockapps.applock.realfingerprint.R.string.cancel, (dialog, which)
                    -> dialog.dismiss());

            dialog = dialogBuilder.create();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectLanguage(DialogInterface dialog, int which){
        // Picking the language that is already selected just closes the dialog, without notifying
        // the listener.
        if(selectedIndex != which) {
            listener.onLanguageSelected(dialog, languageCodes.get(which));
            selectedIndex = which;
        }
        dialog.dismiss();
    }

    public static LanguageDialog create(Context context){
        return new LanguageDialog(context);
    }

    public boolean isShowing(){
        if(dialog != null) return dialog.isShowing();
        return false;
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // dialog stays null if building failed, so show and isShowing do nothing in that case.
        if(dialog != null) {
            dialog.show();
            dialog.getListView().setItemChecked(selectedIndex, true);
        }
    }

    public interface OnLanguageSelectedListener {

        void onLanguageSelected(DialogInterface dialog,String language);
    }
}
