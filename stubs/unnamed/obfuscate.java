// Stand-in for the app's hidden-string holder (the first commit lacks it; its values are hidden):
// like the libApp stand-in, it gives what a setting gives, empty when unset, and decodes nothing.
package unnamed;

public class obfuscate {
    /** The General tab's recommended apps, ";"-separated (AppListPresenter). */
    public static final String recommendedPackages = System.getProperty("applock.obfuscate.recommendedPackages", "");
}
