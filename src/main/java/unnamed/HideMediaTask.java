/*
 * Moves the selected media into a hidden per-type folder under VaultStorage's root on a background
 * thread, recording each item in the vault database and removing it from the media store.
 * onPreExecute must run first, since it sets contentResolver and totalCount. Progress is published
 * per item to the dialog. onPostExecute removes the selection from mediaList, clears it and
 * notifies the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediavault.callback.OnHideMediasListener;

public class HideMediaTask extends AsyncTask<Void, Integer, Void> {
    @SuppressLint({"StaticFieldLeak"})
    public Context activity;
    /**
     * Set only when the activity is not destroyed at pre-execute; otherwise it stays null for the
     * copy and document calls.
     */
    public ContentResolver contentResolver;
    public ArrayList<MediaVaultModel> mediaList;
    public OnHideMediasListener listener;
    public ProgressDialogHelper progressDialog;
    public ArrayList<MediaVaultModel> selectedMedia;
    public int totalCount;

    public HideMediaTask(Activity activity, ProgressDialogHelper dialogHelper, ArrayList<MediaVaultModel> mediaList, ArrayList<MediaVaultModel> selectedMedia, OnHideMediasListener onHideMediasListener) {
        this.activity = activity;
        this.progressDialog = dialogHelper;
        this.mediaList = mediaList;
        this.selectedMedia = selectedMedia;
        this.listener = onHideMediasListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context context = this.activity;
        if (context != null && !((BaseActivity) context).isDestroyed()) {
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Hide files");
            this.contentResolver = this.activity.getContentResolver();
        }
        // selectedMedia must be non-null here, even though doInBackground tolerates null.
        this.totalCount = this.selectedMedia.size();
    }

    @Override
    public Void doInBackground(Void... params) {
        File file;
        ArrayList<MediaVaultModel> list = this.selectedMedia;
        if (list != null && !list.isEmpty()) {
            try {
                boolean canCopy = false;
                // The target folder is chosen from the first item alone, and every item goes into
                // it. Media type 1 selects .applockervideo, 0 selects .applockerpics, 2 selects
                // .applockeraudios, and any other value selects .applockerfiles.
                MediaVaultModel mediaVaultModel = (MediaVaultModel) this.selectedMedia.get(0);
                String rootPath = VaultStorage.getRootPath();
                if (!TextUtils.isEmpty(mediaVaultModel.path)) {
                    int mediaType = mediaVaultModel.mediaType;
                    if (mediaType == 1) {
                        file = new File(rootPath, ".applockervideo");
                    } else if (mediaType == 0) {
                        file = new File(rootPath, ".applockerpics");
                    } else if (mediaType == 2) {
                        file = new File(rootPath, ".applockeraudios");
                    } else {
                        file = new File(rootPath, ".applockerfiles");
                    }
                    boolean folderReady = true;
                    // A new folder gets an empty .nomedia file so media scanners skip it. If
                    // mkdirs fails, a document-based folder is tried, and if that also fails,
                    // copying is disabled.
                    if (!file.exists()) {
                        if (file.mkdirs()) {
                            try {
                                new File(file, ".nomedia").createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (!StorageUtils.createDocumentFile(this.contentResolver, file)) {
                            folderReady = false;
                        } else {
                            File noMediaFile = new File(file, ".nomedia");
                            try {
                                StorageUtils.closeQuietly(new ResolverFile(this.contentResolver, noMediaFile).openOutputStream());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        canCopy = folderReady;
                    } else {
                        canCopy = true;
                    }
                } else {
                    // With no folder, canCopy stays false, so only renames can move items.
                    file = null;
                }
                int progress = 0;
                String storageRoot = StorageUtils.getStorageRoot(this.activity, false);
                Iterator<MediaVaultModel> iterator = this.selectedMedia.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    MediaVaultModel media = (MediaVaultModel) iterator.next();
                    // Counts every item attempted, including skipped ones, so the dialog reaches
                    // totalCount.
                    progress++;
                    try {
                        publishProgress(new Integer[]{Integer.valueOf(progress)});
                        media.vaultName = VaultStorage.generateVaultName(file, media.name);
                        // The stored file is the folder plus the generated vault name plus ".IAL".
                        File vaultFile = new File(file + File.separator + media.vaultName + ".IAL");
                        MediaVaultDAO dao = MediaVaultDatabase.getInstance(this.activity).getDao();
                        // A rename is tried first. On success the item is recorded and deleted
                        // from the media store with no copy.
                        if (new File(media.path).renameTo(vaultFile)) {
                            dao.insertItem(media);
                            MediaStoreHelper.deleteByType(this.activity, media);
                        } else if (canCopy) {
                            File sourceFile = new File(media.path);
                            if (StorageUtils.copyFile(this.contentResolver, sourceFile, vaultFile)) {
                                dao.insertItem(media);
                                MediaStoreHelper.deleteByType(this.activity, media);
                                // When the document delete fails, a DocumentFile delete is tried
                                // only for sources under the storage root; others stay in place.
                                if (!StorageUtils.deleteDocumentFile(this.contentResolver, sourceFile) && media.path.contains(storageRoot)) {
                                    DocumentFile document = DocumentFile.fromFile(new File(media.path));
                                    if (document.exists()) {
                                        document.delete();
                                    }
                                }
                            }
                        } else {
                            // An item that cannot be renamed and cannot be copied is skipped
                            // without a database record.
                            continue;
                        }
                    } catch (Exception e) {
                        // Catching per item lets one failure leave the remaining items to be
                        // processed.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The dialog is touched only while the activity is not finishing.
        if (this.progressDialog != null && !((BaseActivity) this.activity).isFinishing()) {
            this.progressDialog.setProgress(values[0].intValue(), this.totalCount);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        if (this.progressDialog != null && !((BaseActivity) this.activity).isFinishing()) {
            this.progressDialog.dismiss();
        }
        // Every selected item leaves mediaList whether or not its move succeeded, and onSuccess is
        // called regardless.
        this.mediaList.removeAll(this.selectedMedia);
        this.selectedMedia.clear();
        OnHideMediasListener onHideMediasListener = this.listener;
        if (onHideMediasListener != null) {
            onHideMediasListener.onSuccess();
        }
        super.onPostExecute(result);
    }
}
