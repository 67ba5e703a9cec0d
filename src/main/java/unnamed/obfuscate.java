package unnamed;

/**
 * The General tab's recommended apps, ";"-separated (AppListPresenter). The first commit lacks this
 * holder; the list is made of packages the default profiles in Prefs already name.
 */
public class obfuscate {
    public static final String recommendedPackages = "applocksecurity.recentapps;com.android.settings;com.android.vending;"
            + "com.google.android.gm;com.whatsapp;com.facebook.katana;com.facebook.orca;com.instagram.android;"
            + "com.google.android.youtube;com.google.android.apps.photos;com.android.gallery3d;"
            + "com.google.android.apps.messaging;com.android.contacts";
}
