/*
 * Mutable holder for one purchase offer: a subscription key, selection and sale flags, price and
 * title strings, and optional billing details.
 */
package applock.features.iap.model;

import android.content.Context;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.android.billingclient.api.SkuDetails;

public class OfferModel {

  public boolean isSelected;
  public int type;
  public boolean isSale;
  public String defaultPrice = "";
  public String displayPrice = "";
  public String savedTitle = "";
  public String subKey;
  public SkuDetails skuDetails = null;

  public OfferModel(String subKey) {
    this.subKey = subKey;
  }

  /**
   * Weekly plans and any type outside the four OfferKey plan values give an empty string; the
   * other three read string resources, so a Context is required.
   */
  public String getSubTime(Context context) {
    switch (type) {
      case OfferKey.WEEKLY:
        return "";
      case OfferKey.MONTHLY:
        return context.getString(R.string.premium_monthly);
      case OfferKey.YEARLY:
        return context.getString(R.string.premium_yearly);
      case OfferKey.FOREVER:
        return context.getString(R.string.premium_forever);
      default:
        return "";
    }
  }

}
