/*
 * Lets the user browse the images or videos of one media-store bucket, either to hide several of
 * them in the vault or to pick a single picture for another screen. onCreate reads the mode and
 * bucket id from the intent and starts a background MediaLoadTask that fills mediaList. It then
 * builds a three-column grid whose adapter holds that same list. Adapter callbacks and the
 * check-all box keep selectedList and the "(n)" counter in step. The add button passes both lists
 * to HideMediaTask, first asking for a storage tree grant (request 1111) when DeviceUtils reports
 * a storage path in the selection; both routes end by opening VaultMediasActivity and finishing.
 */
package securitylock.fingerlock.features.mediapicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import securitylock.fingerlock.R;
import securitylock.fingerlock.dialog.MediaVaultDialog;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.fklockscreen.crackscreen.CrackScreenActivity;
import securitylock.fingerlock.features.fklockscreen.picturecover.PictureCoverActivity;
import securitylock.fingerlock.features.mediapicker.adapter.MediaSelectAdapter;
import securitylock.fingerlock.features.mediavault.VaultMediasActivity;

import unnamed.ProgressDialogHelper;
import unnamed.DeviceUtils;
import unnamed.StorageUtils;
import unnamed.BaseActivity;
import unnamed.HideMediaTask;

public class SelectMediaActivity extends BaseActivity implements MediaSelectAdapter.OnClickMediaSelectedListener, View.OnClickListener {
    public MediaSelectAdapter mediaAdapter;
    /**
     * The same list instance is handed to the adapter, and the load task refills it in place, so
     * the adapter's reference stays valid after loading.
     */
    public ArrayList<MediaVaultModel> mediaList = new ArrayList<>();
    /**
     * Holds the very objects taken from mediaList, so removing the object read from mediaList on
     * deselect drops the matching entry.
     */
    public ArrayList<MediaVaultModel> selectedList = new ArrayList<>();
    /**
     * Mirrors the check-all box; it flips on a box tap and is also set when single taps make
     * selectedList as large as mediaList.
     */
    public boolean allSelected = false;
    public TextView sizeText;
    public AppCompatCheckBox checkAll;
    public ProgressDialogHelper loadingDialog;
    public MediaVaultDialog vaultDialog;
    /**
     * Mode key from the intent: "k_photos_vault" and "k_videos_vault" mean multi-select for the
     * vault, while "Crach_Screen_Fk" and "Picture_Cover_Fk" mean a single pick for another screen.
     */
    public String fromActivity;
    public long albumId;

    @Override
    public int layout() {
        return R.layout.activity_select_picture;
    }

    /**
     * initData must run before initView because initView reads fromActivity to choose the adapter
     * mode; the load task's onPostExecute is posted to the main thread, so it can only run after
     * onCreate returns and the adapter exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            fromActivity = intent.getStringExtra("k_from_activity_fk_screen");
            // Bundle.getLong returns 0 when the key is absent, so only an explicit -1 skips
            // loading.
            albumId = intent.getExtras().getLong("extra_id_album");
            if (albumId != -1) {
                // Only "k_videos_vault" queries videos; every other mode, including the cover and
                // crack-screen picks, loads images.
                if(fromActivity.equals("k_videos_vault")) {
                    new MediaLoadTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new MediaLoadTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        tvTitle.setText(getString(R.string.selec_media_title));
        sizeText = findViewById(R.id.tv_size);
        View viewCheckLayout = findViewById(R.id.rl_view_check_all);
        checkAll = findViewById(R.id.cb_check_all);
        checkAll.setOnClickListener(v -> toggleCheckAll(v));
        FloatingActionButton btnAdd = findViewById(R.id.fab_add);
        btnAdd.setOnClickListener(this);
        // Both vault modes build the adapter with (false, true) and show the add button and the
        // check-all row; other modes hide both and pass true as the first flag.
        if(fromActivity.equals("k_photos_vault")) {
            mediaAdapter = new MediaSelectAdapter(this, false, true);
            btnAdd.setVisibility(View.VISIBLE);
        } else if(fromActivity.equals("k_videos_vault")) {
            mediaAdapter = new MediaSelectAdapter(this, false, true);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            viewCheckLayout.setVisibility(View.GONE);
            mediaAdapter = new MediaSelectAdapter(this, true, true);
            btnAdd.setVisibility(View.GONE);
        }
        // mediaList is still empty here; MediaLoadTask fills it and notifies the adapter later.
        mediaAdapter.setItems(mediaList);
        mediaAdapter.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_data_media);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Flips allSelected instead of reading the box's own state, then forces the box to match. It
     * rebuilds selectedList from mediaList or empties it, and sets each item's selected flag so
     * the adapter redraws its marks; with 12 loaded items, one tap shows "(12)" and a second shows
     * "(0)".
     */
    private void toggleCheckAll(View view) {
        allSelected = !allSelected;
        checkAll.setChecked(allSelected);
        if (allSelected) {
            selectedList.clear();
            selectedList.addAll(mediaList);
        } else {
            selectedList.clear();
        }
        for (MediaVaultModel m : mediaList) {
            m.selected = allSelected;
        }
        sizeText.setText("(" + selectedList.size() + ")");
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the media-store query off the main thread, collects rows into its private loaded list
     * and copies them into the shared mediaList only in onPostExecute, on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class MediaLoadTask extends AsyncTask<Void, Void, Void> {

        public boolean isVideo;
        private final ArrayList<MediaVaultModel> loaded = new ArrayList<>();
        public MediaLoadTask(boolean isVideo) {
            this.isVideo = isVideo;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (mediaList == null) {
                mediaList = new ArrayList<>();
            }
            loaded.clear();
            // Restricts rows to the chosen bucket and sorts them newest-modified first.
            String where = " bucket_id = '" + albumId + "'  ";
            String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";
            Uri uri;
            if(isVideo) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Cursor c = getContentResolver().query(uri,
                        new String[]{
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Video.Media.DATE_MODIFIED,
                                MediaStore.Video.Media.SIZE
                        }, where, null, order);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        // Column indexes follow the projection order: 0 is the id, 1 the file
                        // path, 2 the display name, 4 the modified date and 5 the size; rows
                        // reporting size 0 are skipped.
                        if (c.getLong(5) == 0)
                            continue;
                        String path = c.getString(1);
                        File file = new File(path);
                        // Media-store rows can point to files that are gone or empty, so those
                        // rows are skipped too.
                        if (!file.exists() || file.length() == 0) {
                            continue;
                        }
                        MediaVaultModel media = new MediaVaultModel();
                        media.fileId = c.getLong(0);
                        media.path = path;
                        media.name = c.getString(2);
                        // The name falls back from the display name to the file name, then to
                        // "Unknown".
                        if (TextUtils.isEmpty(media.name)) {
                            media.name = file.getName();
                        }
                        if (TextUtils.isEmpty(media.name)) {
                            media.name = "Unknown";
                        }
                        media.date = c.getLong(4);
                        // Videos are tagged 1 here and images 0 in the image branch.
                        media.mediaType = 1;
                        loaded.add(media);
                    }
                }
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor c = getContentResolver().query(uri,
                        new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_MODIFIED,
                                MediaStore.Images.Media.SIZE
                        }, where, null, order);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        if (c.getLong(5) == 0)
                            continue;
                        String path = c.getString(1);
                        File file = new File(path);
                        if (!file.exists() || file.length() == 0) {
                            continue;
                        }
                        MediaVaultModel media = new MediaVaultModel();
                        media.fileId = c.getLong(0);
                        media.path = c.getString(1);
                        media.name = c.getString(2);
                        if (TextUtils.isEmpty(media.name)) {
                            media.name = file.getName();
                        }
                        if (TextUtils.isEmpty(media.name)) {
                            media.name = "Unknown";
                        }
                        media.date = c.getLong(4);
                        media.mediaType = 0;
                        loaded.add(media);
                    }
                }
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Replaces the contents rather than the list object, so the adapter and selectedList
            // still refer to the same list; selectedList itself is not cleared.
            mediaList.clear();
            mediaList.addAll(loaded);
            if (mediaAdapter != null) {
                mediaAdapter.setItems(mediaList);
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * In single-pick modes, it passes the tapped item's path to CrackScreenActivity or
     * PictureCoverActivity under the same extra key and leaves this screen open. An empty mode
     * finishes instead, and any other non-empty mode does nothing.
     */
    @Override
    public void onClickMediaChooseSelected(int position, boolean selected) {
        if(mediaList == null) {
            return;
        }
        if (!TextUtils.isEmpty(fromActivity)) {
            if ("Crach_Screen_Fk".equals(fromActivity)) {

                Intent intent = new Intent(this, CrackScreenActivity.class);
                intent.putExtra("crack_screen_path_image", mediaList.get(position).path);
                startActivity(intent);
            } else if ("Picture_Cover_Fk".equals(fromActivity)) {

                Intent intent = new Intent(this, PictureCoverActivity.class);
                intent.putExtra("crack_screen_path_image", mediaList.get(position).path);
                startActivity(intent);
            }
        } else {
            finish();
        }
    }

    /**
     * Adds or removes the tapped item and keeps the check-all box consistent. With 5 items and 4
     * selected, selecting the fifth gives 5 == 5 and checks the box.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClickMediaVaultSelected(int position, boolean selected) {
        if(selectedList == null || mediaList == null) {
            return;
        }
        if (selected) {
            selectedList.add(mediaList.get(position));
            if (selectedList.size() == mediaList.size()){
                checkAll.setChecked(true);
                allSelected = true;
            }
        } else {
            // The size is compared before removal: from a full selection of 5, 5 == 5 unchecks the
            // box, then the item is removed and the counter shows "(4)".
            if (selectedList.size() == mediaList.size()){
                checkAll.setChecked(false);
                allSelected = false;
            }
            selectedList.remove(mediaList.get(position));
        }
        sizeText.setText("(" + selectedList.size() + ")");
    }

    @Override
    public void onLongClickMediaVault(int position, boolean longClick) {
        // Do nothing
    }

    /**
     * Used after the storage grant in onActivityResult; it opens the vault list for the same mode
     * and closes this picker.
     */
    private void openVaultMedias() {
        startActivity(new Intent(this, VaultMediasActivity.class).putExtra("k_from_activity_fk_screen", fromActivity));
        finish();
    }

    /**
     * Used when hiding runs without a storage grant; it behaves the same as openVaultMedias.
     */
    private void openVaultMediasAfterUpload() {
        startActivity(new Intent(this, VaultMediasActivity.class).putExtra("k_from_activity_fk_screen", fromActivity));
        finish();
    }

    /**
     * Only the add button is handled, and nothing happens while the selection is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                if(mediaList != null
                        && (selectedList != null && !selectedList.isEmpty())) {
                    // When DeviceUtils reports a storage path in the selection, hiding waits: OK
                    // opens the storage tree picker with request 1111 and the early return stops
                    // this path. Cancel just closes the dialog, and nothing is hidden.
                    if(DeviceUtils.containsStoragePath(this, selectedList)) {
                        vaultDialog = new MediaVaultDialog(SelectMediaActivity.this, new MediaVaultDialog.OnClickItemDialogListener() {
                            @Override
                            public void onClickCancel() {
                                vaultDialog.dismissDialog();
                            }

                            @Override
                            public void onClickOk(int id) {
                                DeviceUtils.openStorageTree(SelectMediaActivity.this, 1111);
                            }
                        });
                        vaultDialog.setTitleText(getString(R.string.grant_permission));
                        vaultDialog.setDescText(getString(R.string.file_access_card_info));
                        vaultDialog.setReplaceText(getString(R.string.allow));
                        vaultDialog.showDialog();
                        return;
                    }
                    // Kept in a field so onDestroy can dismiss it if the activity dies while the
                    // task runs.
                    loadingDialog = new ProgressDialogHelper(this);
                    HideMediaTask hideMediaTask = new HideMediaTask(this, loadingDialog,
                            mediaList, selectedList, this::openVaultMediasAfterUpload);
                    hideMediaTask.execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1111 with RESULT_OK continues. It keeps the granted tree URI when one is
        // returned, then runs the same HideMediaTask on the unchanged selection; a cancelled
        // picker leaves the selection untouched.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StorageUtils.takePersistablePermission(this, data.getData());
            }
            loadingDialog = new ProgressDialogHelper(this);
            HideMediaTask hideMediaTask = new HideMediaTask(this, loadingDialog,
                    mediaList, selectedList, this::openVaultMedias);
            hideMediaTask.execute();
        }
    }
}
