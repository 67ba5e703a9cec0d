// Stand-in for the app's ad setup on splash: sets up no ads.
package unnamed;

public class AdsInitializer {
    public static void init() {
    }
}
