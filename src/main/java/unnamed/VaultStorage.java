package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The vault folder on shared storage, VaultDatabaseHelper.appFolder. Hidden files sit in its
 * .applockerpics, .applockervideo, .applockeraudios and .applockerfiles folders as
 * "<vaultName>.IAL".
 */
public class VaultStorage {

    public static String getRootPath() {
        return VaultDatabaseHelper.appFolder;
    }

    /**
     * Creates the vault folder when it is missing, then runs onReady if there is one.
     */
    public static void init(Context context, Runnable onReady) {
        File root = new File(getRootPath());
        if (!root.exists()) {
            root.mkdirs();
        }
        if (onReady != null) {
            onReady.run();
        }
    }

    /**
     * Prepares the vault folder on a worker thread, then runs onReady on the activity's UI thread.
     */
    public static void runInBackground(Activity activity, Runnable onReady) {
        new Thread(() -> init(activity, () -> activity.runOnUiThread(onReady))).start();
    }

    /**
     * A name for a file moved into folder, free there as "<name>.IAL". It is taken from the clock,
     * so the original name stays only in the database.
     */
    public static String generateVaultName(File folder, String name) {
        long stamp = System.currentTimeMillis();
        while (folder != null && new File(folder, stamp + ".IAL").exists()) {
            stamp++;
        }
        return String.valueOf(stamp);
    }

    /**
     * Where restored files go from Android Q on: a visible folder named after the app.
     */
    public static String getVaultRoot(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(securitylock.fingerlock.R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * name itself when folder holds no such file, otherwise name with " (1)", " (2)", ... before its
     * extension.
     */
    public static String getUniqueName(File folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        String unique = name;
        for (int i = 1; new File(folder, unique).exists(); i++) {
            unique = base + " (" + i + ")" + extension;
        }
        return unique;
    }
}
