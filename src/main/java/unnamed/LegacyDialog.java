/*
 * A deprecated, empty subclass that inherits everything unchanged from AbstractDialog.
 */
package unnamed;

@Deprecated
public class LegacyDialog extends AbstractDialog {
}
