/*
 * Moves hidden vault media back to visible storage on a background thread while a progress dialog
 * shows the count. It handles either a list of pending models or a single model. onPreExecute
 * shows the dialog, gets the ContentResolver and sets totalCount. doInBackground unhides each
 * model in turn, and onPostExecute dismisses the dialog and reports the models to the listener.
 * For each model, the stored .IAL file is renamed to its destination, or copied and then deleted
 * when the rename fails and the vault root exists. After either route, the database row is removed
 * and the media store is updated.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediavault.callback.OnUnHideMediasListener;

public class UnhideFilesTask extends AsyncTask<Void, Integer, Void> {
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final ProgressDialogHelper progressDialog;
    public final OnUnHideMediasListener listener;
    public final ArrayList<MediaVaultModel> vaultModels;
    /**
     * Set in onPreExecute only when the activity is not destroyed; the StorageUtils helpers
     * receive it.
     */
    public ContentResolver resolver;
    /**
     * Null for the single-model constructor until onPostExecute wraps singleModel in a new list.
     */
    public ArrayList<MediaVaultModel> pendingModels;
    /**
     * 1 in the single-model case, else the list size; it is the denominator shown by the dialog.
     */
    public int totalCount;
    public MediaVaultModel singleModel;

    public UnhideFilesTask(Activity activity, ProgressDialogHelper progressDialog, ArrayList<MediaVaultModel> vaultModels, ArrayList<MediaVaultModel> pendingModels, OnUnHideMediasListener listener) {
        this.context = activity;
        this.progressDialog = progressDialog;
        this.vaultModels = vaultModels;
        this.pendingModels = pendingModels;
        this.listener = listener;
    }

    public UnhideFilesTask(Activity activity, ProgressDialogHelper progressDialog, ArrayList<MediaVaultModel> vaultModels, MediaVaultModel vaultModel, OnUnHideMediasListener listener) {
        this.context = activity;
        this.progressDialog = progressDialog;
        this.vaultModels = vaultModels;
        this.singleModel = vaultModel;
        this.listener = listener;
    }


    /**
     * Unhides one model after publishing its progress. Any exception is printed and swallowed, so
     * one failing file does not stop the loop in doInBackground.
     */
    public final void unhideModel(MediaVaultModel vaultModel, int progress) {
        try {
            publishProgress(progress);
            // Stays 0 when the model has no path, which also rules out the copy fallback below.
            int result = 0;
            File parent = null;
            String path = VaultStorage.getRootPath();
            if (!TextUtils.isEmpty(vaultModel.path)) {
                parent = new File(path);
                // Set when the folder already existed, or when mkdirs() or the document API created it
                boolean created = parent.exists() || parent.mkdirs() || StorageUtils.createDocumentFile(resolver, parent);
                // mediaType 1 selects .applockervideo, 0 selects .applockerpics, 2 selects
                // .applockeraudios, and any other value selects .applockerfiles.
                if (vaultModel.mediaType == 1) {
                    parent = new File(parent, ".applockervideo");
                } else if (vaultModel.mediaType == 0) {
                    parent = new File(parent, ".applockerpics");
                } else if (vaultModel.mediaType == 2) {
                    parent = new File(parent, ".applockeraudios");
                } else {
                    parent = new File(parent, ".applockerfiles");
                }
                result = created ? 1 : 0;
            }

            // E.g. vaultName abc with mediaType 0 gives the vault root, then .applockerpics, then
            // abc.IAL.
            File sourceFile = new File(parent + File.separator + vaultModel.vaultName + ".IAL");
            MediaVaultDAO DAO = MediaVaultDatabase.getInstance(context).getDao();

            String destPath, destName;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q on, the file is restored under a unique name in the restore directory
                String restorePath = VaultStorage.getVaultRoot(context);
                destName = VaultStorage.getUniqueName(new File(restorePath), vaultModel.name);

                destPath = restorePath + File.separator + destName;

            } else {
                // Before Q the file returns to its stored original path and name.
                destPath = vaultModel.path;
                destName = vaultModel.name;
            }

            File destinationFile = new File(destPath);

            // Used only to limit the last DocumentFile delete to files under that root.
            String storageRoot = StorageUtils.getStorageRoot(context, false);

            // On a successful rename the row is deleted. On Q and later the media scanner is asked
            // to index the file; on older versions the file is inserted into the media store
            // directly.
            if (sourceFile.renameTo(destinationFile)) {
                DAO.deleteItem(vaultModel.id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationFile)));
                } else {
                    MediaStoreHelper.insertIntoMediaStore(context, vaultModel, destPath, destName);
                }
            } else if (result != 0 && StorageUtils.copyFile(resolver, sourceFile, destinationFile)) {
                DAO.deleteItem(vaultModel.id);
                MediaStoreHelper.insertIntoMediaStore(context, vaultModel, destPath, destName);

                // Deletion of the source falls through three attempts: a plain delete, then the
                // document helper, then a DocumentFile delete for paths under storageRoot.
                if (!sourceFile.delete()) {
                    if (!StorageUtils.deleteDocumentFile(resolver, sourceFile) && sourceFile.getPath().contains(storageRoot)) {
                        DocumentFile documentFile = DocumentFile.fromFile(sourceFile);
                        if (documentFile.exists()) {
                            documentFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The context is cast to BaseActivity, so the task must be started from one; the dialog is
        // dismissed only if that activity is not finishing.
        if (progressDialog != null && !((BaseActivity) context).isFinishing()) {
            progressDialog.dismiss();
        }
        // A single-model run reports a one-element list. The listener gets every pending model
        // whether or not its move succeeded.
        if (pendingModels == null) {
            pendingModels = new ArrayList<MediaVaultModel>();
            pendingModels.add(singleModel);
        }
        if (listener != null) {
            listener.onSuccess(pendingModels);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressDialog != null && !((BaseActivity) context).isFinishing()) {
            // values[0] is the 1-based list index, or 0 for a single model; e.g. the third of five
            // items shows 3 of 5.
            progressDialog.setProgress(values[0], totalCount);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // When the activity is destroyed the dialog is not shown and resolver stays null, yet
        // totalCount is still set below.
        if (context != null && !((BaseActivity) context).isDestroyed()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide files");
            resolver = context.getContentResolver();
        }
        if (pendingModels == null) {
            totalCount = 1;
        } else {
            totalCount = pendingModels.size();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (pendingModels == null) {
            unhideModel(singleModel, 0);
        } else {
            // The counter rises before each call, so list progress runs from 1 to size.
            int i = 0;
            for (MediaVaultModel vaultModel : pendingModels) {
                i++;
                unhideModel(vaultModel, i);
            }
        }
        return null;
    }
}
