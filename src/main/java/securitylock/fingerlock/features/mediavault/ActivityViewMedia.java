/*
 * Full-screen pager over vault media items passed in through the intent, with delete, move-out and
 * info actions for the page on screen. currentPosition follows the pager and is read by every
 * action and lifecycle hook. Delete and move-out each start a task, remove the item from the local
 * list and refresh the pager at once, and the screen closes when the task reports completion.
 * Moving out a file on the SD card with no persisted access first asks the user to pick the
 * storage tree under request 1111, and onActivityResult then runs the same retrieval. Video
 * playback is paused before any action, in onPause, and through the adapter on back.
 */
package securitylock.fingerlock.features.mediavault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import securitylock.fingerlock.R;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.dialog.MediaVaultDialog;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

import unnamed.BaseActivity;
import unnamed.DeleteMediaVaultTask;
import unnamed.DeviceUtils;
import unnamed.MediaInfoDialog;
import unnamed.MediaPagerAdapter;
import unnamed.ProgressDialogHelper;
import unnamed.RetrieveMediaVaultTask;
import unnamed.StorageUtils;
import unnamed.VaultStorage;
import unnamed.px;

public class ActivityViewMedia extends BaseActivity implements View.OnClickListener {

    public MediaPagerAdapter pagerAdapter;
    public ArrayList<MediaVaultModel> mediaList;
    public int currentPosition;
    public ProgressDialogHelper progressDialog;
    public MediaVaultDialog mediaDialog;
    /**
     * Root of the vault folders, used to find an item's hidden copy for the info dialog.
     */
    public final String rootDir = VaultStorage.getRootPath();

    @Override
    public int layout() {
        return R.layout.activity_showpics_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads mediaList and currentPosition.
        initData();
        initView();
    }

    public void initData() {
        Intent data = getIntent();
        if(data.getExtras() != null) {
            // Both the list and the starting index come from the extras. Without extras they keep
            // their defaults, null and 0.
            mediaList = (ArrayList<MediaVaultModel>) data.getExtras().getSerializable("extra_arr_pics");
            currentPosition = data.getExtras().getInt("extra_position_selected");
        }
    }

    public void initView() {
        if(tvTitle != null) {
            tvTitle.setText(mediaList.get(currentPosition).name);
        }
        View deleteBtn = findViewById(R.id.fl_delete);
        deleteBtn.setOnClickListener(this);
        View retrieveBtn = findViewById(R.id.fl_unlock);
        retrieveBtn.setOnClickListener(this);
        View infoBttn = findViewById(R.id.fl_info);
        infoBttn.setOnClickListener(this);

        // The pager is set up only after the button listeners are in place, and the progress
        // dialog is created last.
        setupPager();

        progressDialog = new ProgressDialogHelper(this);
    }

    public final void setupPager() {
        final ViewPager2 viewPager = findViewById(R.id.vp_hide_pics);
        pagerAdapter = new MediaPagerAdapter(this);
        pagerAdapter.setItems(mediaList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the title and currentPosition in step with swipes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                try {
                    // An empty or missing list ignores page changes, so currentPosition is left
                    // unchanged.
                    if(mediaList == null || mediaList.size() == 0) return;
                    MediaVaultModel item = mediaList.get(position);
                    if(tvTitle != null) {
                        tvTitle.setText(item.name);
                    }

                    // media type 1 is a video
                    if(item.mediaType == 1) {
                        try {
                            px.oOOOOoo();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The position is stored only after the title updates succeed, so every action
                    // reads the page now showing.
                    currentPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the pager at the index passed in the intent.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onClick(View v) {
        if(mediaList == null) return;
        MediaVaultModel currentItem = mediaList.get(currentPosition);
        // A playing video is paused before any dialog opens over it.
        if(pagerAdapter != null && currentItem.mediaType == 1) {
            pagerAdapter.pauseVideo();
        }
        switch(v.getId()){
            case R.id.fl_delete:
                CustomizeDialog deleteDialog = new CustomizeDialog(this);
                deleteDialog.setTitleRes(R.string.applock_delete);
                deleteDialog.setMessageRes(R.string.applock_delete_title);
                deleteDialog.setAllowRes(R.string.applock_delete);
                deleteDialog.setDenyRes(R.string.cancel);
                deleteDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                    @Override
                    public void onAccept() {
                        // The item is read again when the user accepts, using the position at that
                        // moment.
                        final MediaVaultModel itemDelete = mediaList.get(currentPosition);
                        DeleteMediaVaultTask deleteMediaVaultTask = new DeleteMediaVaultTask(ActivityViewMedia.this, progressDialog, mediaList, itemDelete, new OnLoadComplete() {
                            @Override
                            public void completed(Object object) {
                                // Closes the screen when the task reports back; whether it does
                                // depends only on isFinishing.
                                closeIfActive((List<MediaVaultModel>) object);
                            }
                        });
                        // The item is removed and the pager refreshed right after execute returns,
                        // without waiting for the task. The task holds the same list reference.
                        deleteMediaVaultTask.execute();
                        mediaList.remove(itemDelete);
                        pagerAdapter.setItems(mediaList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                deleteDialog.showDialog();
                break;
            case R.id.fl_unlock:
                CustomizeDialog retrieveDialog = new CustomizeDialog(this);
                retrieveDialog.setTitleRes(R.string.applock_move_out);
                retrieveDialog.setMessageRes(R.string.apploc_move_out_title);
                retrieveDialog.setAllowRes(R.string.accept_btn);
                retrieveDialog.setDenyRes(R.string.cancel);
                retrieveDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                    @Override
                    public void onAccept() {
                        final MediaVaultModel itemRetrieve = mediaList.get(currentPosition);
                        if(itemRetrieve == null) return;
                        // Retrieval needs permission first only if all three hold: the SD root is
                        // non-empty, the item's path contains it, and no persisted grant exists
                        // for it.
                        String sdCardPath = StorageUtils.getStorageRoot(ActivityViewMedia.this, false);
                        // the file lies on the SD card and no access to it has been granted yet
                        boolean needGrantPermission = !TextUtils.isEmpty(sdCardPath)
                                && (!TextUtils.isEmpty(itemRetrieve.path) && itemRetrieve.path.contains(sdCardPath)
                                && StorageUtils.findPersistedDocument(ActivityViewMedia.this, sdCardPath) == null);
                        if(needGrantPermission) {
                            mediaDialog = new MediaVaultDialog(ActivityViewMedia.this, new MediaVaultDialog.OnClickItemDialogListener() {
                                @Override
                                public void onClickCancel() {
                                    mediaDialog.dismissDialog();
                                }

                                @Override
                                public void onClickOk(int position) {
                                    // Request code 1111 is the one onActivityResult waits for.
                                    DeviceUtils.openStorageTree(ActivityViewMedia.this, 1111);
                                }
                            });
                            mediaDialog.setTitleText(getString(R.string.grant_permission));
                            mediaDialog.setDescText(getString(R.string.file_access_card_info));
                            mediaDialog.setReplaceText(getString(R.string.allow));
                            mediaDialog.showDialog();
                        } else {
                            RetrieveMediaVaultTask retrieveMediaVaultTask = new RetrieveMediaVaultTask(ActivityViewMedia.this,
                                    progressDialog,
                                    mediaList,
                                    itemRetrieve,
                                    new OnLoadComplete() {
                                        @Override
                                        public void completed(Object object) {
                                            closeIfActive((List<MediaVaultModel>) object);
                                        }
                                    });
                            // The same order as delete: run the task, then drop the item and
                            // refresh the pager.
                            retrieveMediaVaultTask.execute();
                            mediaList.remove(itemRetrieve);
                            pagerAdapter.setItems(mediaList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                retrieveDialog.showDialog();
                break;
            case R.id.fl_info:
                boolean isVideo = currentItem.mediaType == 1;
                String originPath = currentItem.path;
                // The size shown comes from the hidden vault copy, while the path shown is the
                // item's original path.
                String hiddenPath = isVideo ? new File(new File(rootDir), ".applockervideo"
                ) + File.separator + currentItem.vaultName + ".IAL"
                        : new File(new File(rootDir), ".applockerpics") + File.separator + currentItem.vaultName + ".IAL";
                MediaInfoDialog infoDialog = new MediaInfoDialog(this);
                infoDialog.setFileName(currentItem.name);
                // The stored date is in seconds and is turned into milliseconds for Date; 90
                // becomes 90000.
                infoDialog.setDateTaken(new SimpleDateFormat("dd/MM/yyyy").format(new Date(TimeUnit.SECONDS.toMillis(currentItem.date))));
                infoDialog.setFileSize(hiddenPath);
                infoDialog.setPath(originPath);
                infoDialog.showDialog();
                break;
        }
    }

    private void closeIfActive(List<MediaVaultModel> object) {
        // The isFinishing check stops a second finish call when the activity is already closing.
        if(!isFinishing()) finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // On a video page, the adapter gets the back press first and keeps the activity open
            // if it handles it.
            if(pagerAdapter != null && mediaList.get(currentPosition).mediaType == 1) {
                if(pagerAdapter.handleBackPressed()) return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the storage-tree request started from the move-out dialog is handled here.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                // The tree grant is made persistable so it outlasts this result.
                if (data != null) StorageUtils.takePersistablePermission(this, data.getData());
                // Retrieves the item on screen, with the same task, list removal and pager refresh
                // as the direct path.
                MediaVaultModel currentItem = mediaList.get(currentPosition);
                new RetrieveMediaVaultTask(this, progressDialog, mediaList, currentItem, new OnLoadComplete() {
                    @Override
                    public void completed(Object object) {
                        closeIfActive((List<MediaVaultModel>) object);
                    }
                }).execute();
                mediaList.remove(currentItem);
                pagerAdapter.setItems(mediaList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // The dialog is dismissed and the field cleared when the activity is destroyed.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving the screen pauses a video on the current page. Guards and the catch keep an
            // empty list or a bad index from failing onPause.
            if(pagerAdapter != null && mediaList != null && mediaList.size() > 0) {
                MediaVaultModel item = mediaList.get(currentPosition);
                if(item == null) return;
                if(item.mediaType == 1) {
                    pagerAdapter.pauseVideo();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
