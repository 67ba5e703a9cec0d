package unnamed;

import applock.features.iap.core.BillingConnectListener;

/**
 * Stands in when no connection listener is given: both outcomes are ignored.
 */
public class NoopConnectListener implements BillingConnectListener {
    @Override
    public void onBillingSetupFinished() {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
