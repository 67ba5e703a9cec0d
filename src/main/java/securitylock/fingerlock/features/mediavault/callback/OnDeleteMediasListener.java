/*
 * Callback that receives the deleted media models once a delete succeeds.
 */
package securitylock.fingerlock.features.mediavault.callback;

import java.util.List;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public interface OnDeleteMediasListener {
    void onSucces(List<MediaVaultModel> model);
}
