/*
 * Serializable vault media record; only id, path, name, vaultName, date, fileType and mediaType
 * have matching mediatable columns.
 */
package securitylock.fingerlock.features.database.migrate.room;

import java.io.Serializable;

public class MediaVaultModel implements Serializable {
    public int id;

    public String path;

    public String name;

    public String vaultName;

    public long date;

    public String fileType;
    public long fileId;
    public boolean selected;
    public long albumId;
    public int albumSize;

    public int mediaType;

    public MediaVaultModel() {
    }
}
