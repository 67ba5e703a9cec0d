/*
 * Declares the billing operations callers depend on. These cover connecting, querying product
 * details and purchases, starting a purchase by product id or by SKU details, and registering
 * purchase and connection listeners.
 */
package applock.features.iap.core;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsResponseListener;

public interface IBilling {
    /**
     * Interface fields are implicitly public static final, so this one list is shared by every
     * implementation and caller. Its reference never changes, but its contents can.
     */
    List<Purchase> listPurchaseAvail = new ArrayList<>();

    void init(Context context);

    void querySkuDetails(String skuType, SkuDetailsResponseListener listener);

    void buyProduct(Activity activity, String productId);

    void buyProduct(Activity activity, SkuDetails skuDetail);

    BillingClient getBillingClient();

    void addBuyProductListener(BuyProductListener listener);

    List<Purchase> queryPurchase(String skuType);

    SkuDetails getSkuDetailsFromId(String productId);

    List<SkuDetails> getSkuDetailsList();

    boolean isPurchase();

    void queryAllSkuDetails();

    boolean needStartConnection(BillingConnectListener listener);
}
