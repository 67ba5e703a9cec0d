/*
 * Only adapts the constructor: listener::completed turns an OnLoadComplete into the callback type
 * that UnhideFilesTask takes, and all of the unhide work stays in the parent.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

/**
 * UnhideFilesTask for one item, reporting to the viewer's OnLoadComplete.
 */
public class RetrieveMediaVaultTask extends UnhideFilesTask {

    public RetrieveMediaVaultTask(Activity activity, ProgressDialogHelper progressDialog, ArrayList<MediaVaultModel> vaultModels, MediaVaultModel vaultModel, OnLoadComplete listener) {
        super(activity, progressDialog, vaultModels, vaultModel, listener::completed);
    }
}
