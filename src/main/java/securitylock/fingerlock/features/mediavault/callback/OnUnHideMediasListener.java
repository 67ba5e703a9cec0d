/*
 * Callback that receives the media models once unhiding them has succeeded.
 */
package securitylock.fingerlock.features.mediavault.callback;

import java.util.List;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public interface OnUnHideMediasListener {
    void onSuccess(List<MediaVaultModel> listFile);
}
