/*
 * Each accessor runs throw null, so each call throws a NullPointerException and never returns a
 * value.
 */
package unnamed;

import android.content.SharedPreferences;

public class PreferencesAccess
{
    public PreferenceEditorFactory getDefaults() {
        throw null;
    }

    public SharedPreferences getPreferences()
    {
        throw null;
    }

    public SharedPreferences.Editor getEditor() {
        throw null;
    }
}
