/*
 * Callback that receives the loaded list of vault media file models.
 */
package securitylock.fingerlock.features.mediavault.callback;

import java.util.ArrayList;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public interface OnLoadFileDataListener {
    void onSuccess(ArrayList<MediaVaultModel> listFile);
}
