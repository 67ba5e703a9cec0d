package unnamed;

import applock.features.iap.sale.SaleHelper;

/**
 * Start-up work of the main screen: loads the sale list before the screen checks for a sale.
 */
public class AppInitializer {

    public static void initialize() {
        SaleHelper.initSaleData();
    }
}
