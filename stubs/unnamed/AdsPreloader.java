// Stand-in for the app's ad preloader: preloads no ad.
package unnamed;

public class AdsPreloader {
    public static final AdsPreloader instance = new AdsPreloader();

    public void preload() {
    }
}
