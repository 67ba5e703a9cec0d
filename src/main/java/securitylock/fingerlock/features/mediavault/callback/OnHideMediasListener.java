/*
 * Callback signalled, with no data, once hiding media has succeeded.
 */
package securitylock.fingerlock.features.mediavault.callback;

public interface OnHideMediasListener {
    void onSuccess();
}
