package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import applock.features.MainApplication;
import applock.features.iap.model.OfferKey;
import applock.features.iap.model.PuchaseInfo;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps the active purchase (price, plan type, time) as JSON in the "purchase_cache" preferences,
 * with a copy in memory. It only records what billing reported; it grants nothing.
 */
public class PurchaseCache {

    private static final String KEY_PURCHASE_INFO = "purchase_info";

    private static PuchaseInfo purchaseInfo;

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("purchase_cache", Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored purchase into memory.
     */
    public static void init() {
        String json = prefs().getString(KEY_PURCHASE_INFO, "");
        purchaseInfo = json.isEmpty() ? null : new Gson().fromJson(json, PuchaseInfo.class);
    }

    public static PuchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    /**
     * Stores the purchase, or clears it when info is null.
     */
    public static void savePurchaseInfo(PuchaseInfo info) {
        purchaseInfo = info;
        if (info == null) {
            prefs().edit().remove(KEY_PURCHASE_INFO).apply();
        } else {
            prefs().edit().putString(KEY_PURCHASE_INFO, new Gson().toJson(info)).apply();
        }
    }

    /**
     * Builds the info of the first purchase, with the price of its SKU when the details are
     * known. One-time SKUs are forever, SKUs naming a month are monthly, the rest yearly. Null when
     * there is no purchase.
     */
    public static PuchaseInfo merge(List<Purchase> purchases, List<SkuDetails> skuDetailsList) {
        if (purchases == null || purchases.isEmpty() || purchases.get(0).getSkus().isEmpty()) {
            return null;
        }
        Purchase purchase = purchases.get(0);
        String sku = purchase.getSkus().get(0);
        PuchaseInfo info = new PuchaseInfo();
        info.setPurchaseTime(purchase.getPurchaseTime());
        if (sku.startsWith("one_time")) {
            info.setType(OfferKey.FOREVER);
        } else if (sku.contains("month")) {
            info.setType(OfferKey.MONTHLY);
        } else {
            info.setType(OfferKey.YEARLY);
        }
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (sku.equals(skuDetails.getSku())) {
                    info.setPrice(skuDetails.getPrice());
                    break;
                }
            }
        }
        return info;
    }
}
