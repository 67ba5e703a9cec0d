package unnamed;

/**
 * Keeps the sale list from remote config where AppConfig.getSaleConfig reads it.
 */
public class SaleManager {

    private static final SaleManager instance = new SaleManager();

    public static SaleManager getInstance() {
        return instance;
    }

    public void setSaleConfig(String saleConfig) {
        AppPrefs.getInstance().setBigSaleConfigData(saleConfig);
    }
}
