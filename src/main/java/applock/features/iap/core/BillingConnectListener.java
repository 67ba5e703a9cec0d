/*
 * Callbacks reporting that billing setup finished or the connection dropped.
 */
package applock.features.iap.core;

public interface BillingConnectListener {
    void onBillingSetupFinished();
    void onBillingServiceDisconnected();
}
