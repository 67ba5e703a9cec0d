// Stand-in for the dialog base that the library copy LegacyDialog extends (no first-commit file defines it): plain.
package unnamed;

public abstract class AbstractDialog {
}
