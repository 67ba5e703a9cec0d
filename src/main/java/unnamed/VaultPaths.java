package unnamed;

import java.io.File;

/**
 * Where the Room vault database lives: next to the legacy one, in the vault folder's ".db".
 */
public class VaultPaths {
    public static final String DATABASE_DIR = VaultDatabaseHelper.appFolder + ".db";
    public static final String DATABASE_PATH = DATABASE_DIR + File.separator + "media_vault.db";
}
