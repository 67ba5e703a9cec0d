package unnamed;

/**
 * Apps locked by default after the first-run wizard, ';'-joined. Packages that are not installed
 * are skipped; "applocksecurity.recentapps" stands for the recent-apps screen.
 */
public class AppDefaults {
    public static final String lockedAppPackages = "com.android.settings;com.android.vending;"
            + "com.google.android.gm;com.google.android.apps.photos;com.android.gallery3d;"
            + "com.google.android.apps.messaging;com.android.mms;com.android.contacts;"
            + "com.google.android.contacts;com.whatsapp;com.facebook.katana;com.facebook.orca;"
            + "com.instagram.android;applocksecurity.recentapps";
}
