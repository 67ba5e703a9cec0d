package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Price helpers for the offer cards.
 */
public class SkuPriceUtils {

    /**
     * The price of a yearly SKU spread over 12 months, in the SKU's currency; "" without details.
     */
    public static String getMonthlyPrice(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return "";
        }
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()));
            return format.format(skuDetails.getPriceAmountMicros() / 12 / 1000000d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
