/*
 * Deletes one vault item off the main thread. onPreExecute shows the progress dialog,
 * doInBackground removes the hidden file and then the database row, and onPostExecute hides the
 * dialog and calls the listener. The deletedOk flag, set in the background and read afterwards, is
 * the only state carried between the steps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.util.ArrayList;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

/**
 * Deletes one vault item for good: its hidden file and its database row. The listener receives a
 * list holding that item once it is deleted, or an empty list if it could not be deleted.
 */
public class DeleteMediaVaultTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final ProgressDialogHelper progressDialog;
    public final ArrayList<MediaVaultModel> vaultModels;
    public final MediaVaultModel model;
    public final OnLoadComplete listener;
    private boolean deletedOk;

    public DeleteMediaVaultTask(Activity activity, ProgressDialogHelper progressDialog, ArrayList<MediaVaultModel> vaultModels, MediaVaultModel model, OnLoadComplete listener) {
        this.context = activity;
        this.progressDialog = progressDialog;
        this.vaultModels = vaultModels;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only while the activity still exists, and it is made non-cancelable
        // so the user cannot dismiss it while the delete runs.
        if (progressDialog != null && !((BaseActivity) context).isDestroyed()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setTitle(context.getString(R.string.delete_files_title));
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            String folder;
            // Each media type has its own hidden folder under the vault root: 0 pictures, 1 video,
            // 2 audio; any other value uses the files folder.
            if (model.mediaType == 1) {
                folder = ".applockervideo";
            } else if (model.mediaType == 0) {
                folder = ".applockerpics";
            } else if (model.mediaType == 2) {
                folder = ".applockeraudios";
            } else {
                folder = ".applockerfiles";
            }
            // The hidden copy is vaultName plus ".IAL"; for example, vaultName "abc" of type 0
            // resolves to .applockerpics/abc.IAL.
            File file = new File(new File(VaultStorage.getRootPath(), folder), model.vaultName + ".IAL");
            // When a plain delete fails, removal is retried through the content resolver; its
            // result is not checked, so the row is deleted either way.
            if (!file.delete()) {
                StorageUtils.deleteDocumentFile(context.getContentResolver(), file);
            }
            MediaVaultDatabase.getInstance(context).getDao().deleteItem(model.id);
            // Set only after the row is gone, so any exception before this point leaves it false.
            deletedOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (progressDialog != null && !((BaseActivity) context).isFinishing()) {
            progressDialog.dismiss();
        }
        // A new list is built, so the listener gets the one item on success and an empty list on
        // failure.
        ArrayList<MediaVaultModel> deleted = new ArrayList<>();
        if (deletedOk) {
            deleted.add(model);
        }
        if (listener != null) {
            listener.completed(deleted);
        }
        super.onPostExecute(aVoid);
    }
}
