package securitylock.fingerlock.callback;

/**
 * Declares the confirm and cancel callbacks of a permission dialog.
 */
public interface OnCLickBottomPermissionDialog {

    void onConfirmPermission();

    void onCancelPermission();
}
