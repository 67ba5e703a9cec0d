// Stand-in for the defaults type the library copy PreferencesAccess returns (no first-commit file defines it): plain.
package unnamed;

public class PreferenceEditorFactory {
}
