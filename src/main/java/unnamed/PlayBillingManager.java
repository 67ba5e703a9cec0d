/*
 * Wraps the Play Billing client behind one shared instance. init builds the client with
 * onPurchaseUpdate as its purchase callback and must run first, because connection, queries and
 * purchases all use billingClient. needStartConnection connects and reports the result through the
 * stored BillingConnectListener, and queryAllSkuDetails refills skuDetailsList from two async
 * product queries. buyProduct resolves a product id against that list and launches the purchase
 * flow. Results return through onPurchaseUpdate, which acknowledges them and notifies the
 * BuyProductListener, while isPurchase records owned purchases in Prefs, the shared
 * IBilling.listPurchaseAvail and PurchaseCache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import applock.features.MainApplication;
import applock.features.iap.core.BillingConnectListener;
import applock.features.iap.core.BuyProductListener;
import applock.features.iap.core.IBilling;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import securitylock.fingerlock.pref.Prefs;

public class PlayBillingManager implements IBilling {

    /**
     * Callers share this instance, so the cached details and both listeners are common to all of
     * them.
     */
    public static final IBilling instance = new PlayBillingManager();
    /**
     * Filled only by the async query callbacks, cleared at the start of queryAllSkuDetails, and
     * returned as the live list by getSkuDetailsList.
     */
    public final List<SkuDetails> skuDetailsList;
    public final List<String> inAppSkus = Arrays.asList("one_time_purchase_new", "one_time_purchase_new40");
    public final List<String> subsSkus = Arrays.asList("sub_1_month_no_trial", "sub_1_year_no_trial", "sub_1_year_special_offer_no_trial", "sub_one_month_new",
            "sub_one_year_new", "one_time_purchase_new", "sub_one_year_new_sale20", "one_time_purchase_new40");
    public BillingClient billingClient;
    public BuyProductListener buyListener;
    /**
     * Reads connectListener when the callback fires, so the listener stored by the latest
     * needStartConnection call receives the result.
     */
    public BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Code 0 is a successful setup; every other code reaches the listener as a
            // disconnection rather than as a separate failure.
            if (billingResult.getResponseCode() == 0) {
                connectListener.onBillingSetupFinished();
                return;
            }
            connectListener.onBillingServiceDisconnected();
        }

        @Override
        public void onBillingServiceDisconnected() {
            connectListener.onBillingServiceDisconnected();
        }
    };
    public BillingConnectListener connectListener;

    {
        skuDetailsList = new ArrayList<>();
    }

    /**
     * Uses the application instance as context, so the toast needs no Activity.
     */
    public final void showErrorToast() {
        Toast.makeText(MainApplication.getInstance(), R.string.error_server_exception, Toast.LENGTH_LONG).show();
    }

    /**
     * Only purchases in state 1 that are not yet acknowledged are sent for acknowledgement, and
     * the returned result is not inspected; a null purchase shows the error toast instead.
     */
    public void acknowledgePurchase(Purchase purchase) {
        if (purchase == null) {
            showErrorToast();
            return;
        }
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            final AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            final AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            });
        }
    }

    /**
     * Appends instead of replacing, so both query callbacks from queryAllSkuDetails add to the
     * same list; null or empty responses change nothing.
     */
    public final void addSkuDetails(List<SkuDetails> skuDetails) {
        if (skuDetails != null && !skuDetails.isEmpty()) {
            skuDetailsList.addAll(skuDetails);
        }
    }

    @Override
    public void addBuyProductListener(BuyProductListener l) {
        buyListener = l;
        if (l == null) {
            buyListener = new NoopBuyProductListener();
        }
    }

    @Override
    public void buyProduct(final Activity context, final String skuId) {
        // Depends on queryAllSkuDetails having delivered its results; until then the lookup
        // returns null and the user sees only the error toast.
        final SkuDetails skuDetail = getSkuDetailsFromId(skuId);
        if (skuDetail == null) {
            showErrorToast();
            return;
        }
        buyProduct(context, skuDetail);
    }

    @Override
    public BillingClient getBillingClient() {
        return billingClient;
    }

    @Override
    public SkuDetails getSkuDetailsFromId(String productId) {
        try {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                return null;
            }

            for (final SkuDetails skuDetail : skuDetailsList) {
                if (TextUtils.equals(skuDetail.getSku(), productId)) {
                    return skuDetail;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }

    @Override
    public void init(final Context applicationContext) {
        final BillingClient.Builder builder = BillingClient.newBuilder(applicationContext);
        builder.setListener(this::onPurchaseUpdate);
        // The billing library requires pending purchases to be enabled before build.
        builder.enablePendingPurchases();
        billingClient = builder.build();
    }

    @Override
    public boolean isPurchase() {
        final Prefs prefs = Prefs.getInstance(MainApplication.getInstance());
        final List<Purchase> purchasesInApp = purchasedOnly(queryPurchase("inapp"));
        final List listPurchaseAvail = IBilling.listPurchaseAvail;
        // Cleared on each call so the shared list reflects only this check.
        listPurchaseAvail.clear();
        // inapp && subscription
        if (purchasesInApp != null && !purchasesInApp.isEmpty()) {
            prefs.setActiveUserPremium(true);
            listPurchaseAvail.addAll(purchasesInApp);
            // Merged with whatever details skuDetailsList holds at this moment, which may still be
            // empty if the product queries have not answered.
            PurchaseCache.savePurchaseInfo(PurchaseCache.merge(listPurchaseAvail, getSkuDetailsList()));
            return true;
        }

        final List<Purchase> purchasesSubscription = purchasedOnly(queryPurchase("subs"));
        if (purchasesSubscription != null && !purchasesSubscription.isEmpty()) {
            prefs.setActiveUserPremium(true);
            listPurchaseAvail.addAll(purchasesSubscription);
            PurchaseCache.savePurchaseInfo(PurchaseCache.merge(listPurchaseAvail, getSkuDetailsList()));
            return true;
        }

        // When nothing is owned the cache is saved as null, but the premium flag in Prefs keeps
        // its previous value.
        PurchaseCache.savePurchaseInfo(null);

        return false;
    }

    /**
     * Keeps only entries in state 1, the library's purchased state, and drops nulls and pending
     * ones. A null input gives an empty list, so callers only test for emptiness.
     */
    private static List<Purchase> purchasedOnly(List<Purchase> purchases) {
        final List<Purchase> result = new ArrayList<>();
        if (purchases == null) {
            return result;
        }
        for (final Purchase purchase : purchases) {
            if (purchase != null && purchase.getPurchaseState() == 1) {
                result.add(purchase);
            }
        }
        return result;
    }

    @Override
    public boolean needStartConnection(BillingConnectListener listener) {
        if (billingClient.isReady()) {
            return false;
        }

        connectListener = listener;
        if (listener == null) {
            connectListener = new NoopConnectListener();
        }

        billingClient.startConnection(billingStateListener);
        return true;
    }

    public final SkuDetailsParams buildSkuDetailsParams(List<String> skuList, String type) {
        final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType(type);
        return builder.build();
    }

    @Override
    public void queryAllSkuDetails() {
        // Both queries answer asynchronously and in either order, so the list is briefly empty and
        // the order of its entries is not fixed.
        skuDetailsList.clear();
        final SkuDetailsParams subsParams = buildSkuDetailsParams(subsSkus, "subs");
        billingClient.querySkuDetailsAsync(subsParams, this::onSubsSkuDetails);
        final SkuDetailsParams inAppParams = buildSkuDetailsParams(inAppSkus, "inapp");
        billingClient.querySkuDetailsAsync(inAppParams, this::onInAppSkuDetails);
    }

    @Override
    public List<Purchase> queryPurchase(String skuType) {
        try {
            if (!billingClient.isReady()) {
                return new ArrayList<>();
            }

            final Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(skuType);
            if (queryPurchases.getResponseCode() != 0) {
                return new ArrayList<>();
            }

            return queryPurchases.getPurchasesList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    @Override
    public void querySkuDetails(String skuType,
                                SkuDetailsResponseListener listener) {
        try {
            final SkuDetailsParams params;
            // Any type other than "subs", including null, queries the in-app ids: "inapp" or "x"
            // both use inAppSkus.
            if ("subs".equals(skuType)) {
                params = buildSkuDetailsParams(subsSkus, "subs");
            } else {
                params = buildSkuDetailsParams(inAppSkus, "inapp");
            }
            billingClient.querySkuDetailsAsync(params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both handlers ignore billingResult and rely on addSkuDetails skipping null or empty lists.
     */
    private void onInAppSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetails) {
        addSkuDetails(skuDetails);
    }

    private void onSubsSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetails) {
        addSkuDetails(skuDetails);
    }

    @Override
    public void buyProduct(final Activity activity, final SkuDetails skuDetails) {
        try {
            if (BillingSupportChecker.isUnsupported(activity)) {
                if (buyListener != null) {
                    buyListener.onBuyFail(11002221);
                }
                return;
            }

            if (skuDetails == null) {
                if (buyListener != null) {
                    buyListener.onBuyFail(4);
                }
                return;
            }

            if (!billingClient.isReady()) {
                if (buyListener != null) {
                    buyListener.onBuyFail(2);
                }
                return;
            }

            final BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
            params.setSkuDetails(skuDetails);
            final BillingFlowParams billingFlowParams = params.build();
            // The flow's outcome is not returned here; it arrives later in onPurchaseUpdate.
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    private void onPurchaseUpdate(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case 0:
                // purchase ok
                try {
                    // Each purchase is acknowledged before the success callback, and
                    // acknowledgePurchase skips pending ones, but onBuySuccess still receives the
                    // full list.
                    for (final Purchase purchase : purchases) {
                        acknowledgePurchase(purchase);
                    }
                    if (buyListener != null) {
                        buyListener.onBuySuccess(purchases);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                if (buyListener != null) {
                    // logic handle already own purchase
                    buyListener.onBuyAlreadyOwn();
                }
                break;
            // Every other code goes unchanged to onBuyFail, the same callback that receives the
            // codes buyProduct reports itself.
            default:
                if (buyListener != null) {
                    // logic handle purchase failed
                    buyListener.onBuyFail(billingResult.getResponseCode());
                }
                break;
        }
    }
}
