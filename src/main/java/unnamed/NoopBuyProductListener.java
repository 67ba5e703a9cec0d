/*
 * Purchase listener that only logs: success, failure with its response code, and the already-owned
 * case each write one info line through Logger2 and do nothing else.
 */
package unnamed;

import applock.features.iap.core.BuyProductListener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class NoopBuyProductListener implements BuyProductListener {
   @Override
   public void onBuySuccess(List<Purchase> purchases) {
      Logger2.logInfo("onBuySuccess");
   }

   @Override
   public void onBuyFail(int responseCode) {
      Logger2.logInfo("onBuyFail: " + responseCode);
   }

   @Override
   public void onBuyAlreadyOwn() {
      Logger2.logInfo("onBuyAlreadyOwn");
   }
}
