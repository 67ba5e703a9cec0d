/*
 * Reports a purchase as failed with a code, succeeded, or already owned.
 */
package applock.features.iap.core;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BuyProductListener {
    void onBuyFail(int statusCode);
    void onBuySuccess(List<Purchase> listPurchasesSuccess);
    void onBuyAlreadyOwn();
}
