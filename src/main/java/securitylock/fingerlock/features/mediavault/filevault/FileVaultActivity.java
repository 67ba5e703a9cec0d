/*
 * Shows the hidden audio or document items of the vault, picked by the "k_is_audio_vault" intent
 * extra, and lets the user search, open, play, delete, inspect and move them back out. initView
 * runs once from onCreate to wire the list and adapter. initData runs on every onResume, reloading
 * items from the Room DAO (type 2 for audio, 3 for documents) and, for audio, binding and creating
 * the player. Adapter callbacks drive the actions; a long press enters selection mode, where the
 * floating button moves the selected items out instead of adding files. Delete and unhide tasks
 * report the handled models, which are then removed from items before the adapter and empty view
 * are refreshed.
 */
package securitylock.fingerlock.features.mediavault.filevault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import securitylock.fingerlock.R;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.dialog.MediaVaultDialog;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediavault.adapter.FileVaultAdapter;

import unnamed.BaseActivity;
import unnamed.DeleteMediaVaultTask;
import unnamed.DeviceUtils;
import unnamed.DurationFormatter;
import unnamed.MediaInfoDialog;
import unnamed.MediaPlayerAdapter;
import unnamed.MediaPlayerCallback;
import unnamed.ProgressDialogHelper;
import unnamed.ScreenUtil;
import unnamed.StorageUtils;
import unnamed.ToastUtil;
import unnamed.UnhideFilesTask;
import unnamed.VaultStorage;

/**
 * Receives item, popup-menu and button callbacks from FileVaultAdapter and the player bar, and
 * hides the keyboard on list touches.
 */
public class FileVaultActivity extends BaseActivity implements FileVaultAdapter.OnClickFileListener
        , View.OnClickListener, FileVaultAdapter.MusicPopupMenuListener, View.OnTouchListener {
    public View emptyView;
    public View searchContainer;
    public FloatingActionButton fabAdd;
    public boolean isAudioVault;
    /**
     * Shows the current items and applies search filtering on them.
     */
    public FileVaultAdapter adapter;
    /**
     * Full list loaded from the DAO; it is cast to ArrayList and handed to the delete and unhide
     * tasks, and all index-based playback uses it.
     */
    public List<MediaVaultModel> items;
    public EditText searchEditText;
    public ImageView closeSearchButton;
    public ProgressDialogHelper loadingDialog;
    /**
     * Item waiting to be moved out once storage access is granted with request code 2222; it is
     * cleared after the unhide finishes.
     */
    public MediaVaultModel pendingModel;
    public MediaVaultDialog mediaVaultDialog;
    public MediaPlayerAdapter mediaPlayer;
    /**
     * Index into items of the loaded track, or -1 when no track is set.
     */
    public int playingPosition = -1;

    public View playerView;
    public ImageView playPauseButton;
    public TextView nameText;
    public TextView timeText;
    public TextView durationText;
    /**
     * Set after the player reports a pause, so the next play tap reloads the track through
     * playAudio instead of resuming.
     */
    public boolean resumePending = false;
    /**
     * While true, item taps toggle selection and the floating button moves selectedItems out.
     */
    public boolean selectionMode = false;
    public ArrayList<MediaVaultModel> selectedItems = new ArrayList<>();
    /**
     * Base folder; vault files live in its .applockeraudios or .applockerfiles subfolder.
     */
    public final String rootPath =VaultStorage.getRootPath();

    @Override
    public int layout() {
        return R.layout.activity_vault_files;
    }

    /**
     * Runs on every resume, so the list is reloaded from the database each time this screen
     * returns, including after FileHideActivity adds files.
     */
    public final void initData() {
        MediaVaultDatabase db = MediaVaultDatabase.getInstance(this);
        MediaVaultDAO dao = db.getDao();

        if (isAudioVault) {
            tvTitle.setText(getString(R.string.applock_audio));
            items = dao.getItemsByType(2);

            bindPlayerViews();
            initPlayer();

        } else {
            tvTitle.setText(getString(R.string.applock_documents));
            items = dao.getItemsByType(3);
        }

        // Replaces the adapter content with the fresh list.
        adapter.setItems(items);

        initSearchView();

        // Must be found before updateEmptyView, which toggles it.
        searchContainer = findViewById(R.id.search_view_container);

        updateEmptyView();
    }


    /**
     * Builds a new player each time initData runs for the audio vault; its callback keeps the
     * elapsed time label and the pause state in step.
     */
    public final void initPlayer() {
        mediaPlayer = new MediaPlayerAdapter(this);

        mediaPlayer.setCallback(new MediaPlayerCallback() {
            private void updateTimeText(int msec) {
                timeText.setText(DurationFormatter.format(msec));
            }

            @Override
            public void onProgress(int duration) {
                super.onProgress(duration);
                // The callback may arrive off the main thread, so the label is updated on the UI
                // thread; the reported value is formatted as elapsed time.
                runOnUiThread(() -> updateTimeText(duration));
            }

            @Override
            public void onPositionChanged(int position) {
                super.onPositionChanged(position);
            }

            @Override
            public void onPlaybackPaused() {
                // stopPlayback releases the player and shows the play icon, so a pause ends the
                // loaded session rather than holding it.
                stopPlayback(playingPosition);
                // The next play tap restarts the current item
                resumePending = true;
            }
        });


    }

    /**
     * Connects the search box to the adapter filter; it relies on closeSearchButton, which
     * initView finds, so initView must run first.
     */
    public final void initSearchView() {
        //Init views
        searchEditText = findViewById(R.id.edt_search);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When the text before the edit is empty, the full list is restored before the new
                // text is filtered.
                if (s == null || TextUtils.isEmpty(s.toString())) {

                    if (adapter == null) {
                        return;
                    }
                    adapter.resetList();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (closeSearchButton != null) {
                    // The close button is shown only while there is search text.
                    closeSearchButton.setVisibility(s == null || TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
                if (adapter == null) {
                    return;
                }
                if (s != null) {
                    // Filters on every change, so each keystroke narrows or widens the shown rows.
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        // Returning false leaves the editor action to the default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            return false;
        });

        searchEditText.addTextChangedListener(textWatcher);

        closeSearchButton.setOnClickListener(v -> clearSearch(v));
    }

    /**
     * Setting empty text also fires the watcher; resetList then brings back every item.
     */
    private void clearSearch(View view) {

        if (searchEditText != null && adapter != null) {
            searchEditText.setText("");
            adapter.resetList();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {

        // Chooses between the audio and document vault for the whole life of this screen.
        isAudioVault = getIntent().getBooleanExtra("k_is_audio_vault", false);

        emptyView = findViewById(R.id.view_empty);
        fabAdd = findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(this);
        closeSearchButton = findViewById(R.id.ic_close_search);
        //Init adapter
        adapter = new FileVaultAdapter(this, false, false);
        adapter.setOnClickFileListener(this);
        adapter.setPopupMenuListener(this);

        //Init layout manager
        RecyclerView rvOptions = findViewById(R.id.rv_data);
        // Touches on the list hide the keyboard through onTouch.
        rvOptions.setOnTouchListener(this);
        rvOptions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        rvOptions.addItemDecoration(ScreenUtil.createItemDecoration(this, R.dimen.dp90));

        rvOptions.setAdapter(adapter);

        // Shared progress dialog handed to the delete and unhide tasks.
        loadingDialog = new ProgressDialogHelper(this);
    }

    /**
     * Shows the empty view and hides search when there are no items, and the reverse otherwise;
     * any exception, such as a view not yet found, is printed and ignored.
     */
    public final void updateEmptyView() {
        try {
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //  OnClick Item
    @Override
    public void onClickItem(MediaVaultModel item, int position, boolean isChecked) {


        try {
            // In selection mode a tap only records the checkbox state; nothing is opened or
            // played.
            if (selectionMode) {
                item.selected = isChecked;

                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    // Removal matches by equals, so the same model object is dropped.
                    selectedItems.remove(item);
                }
                return;
            }


            if (isAudioVault) {
                // The current track is released before the tapped one is loaded.
                stopPlayback(playingPosition);
                playAudio(position, item);
            } else {
                openFile(item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty VM policy lets file:// URIs be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();

        // Only views are set up here; onResume, which follows onCreate, loads the data.
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onToolBarClick() {
        if (adapter != null) {
            // Detaching the listener stops later item taps from reaching this activity while the
            // base class handles the toolbar.
            adapter.setOnClickFileListener(null);
        }
        super.onToolBarClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped only if a track is actually playing; the player bar is hidden in
        // every case.
        if (playingPosition != -1 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback(playingPosition);
            playingPosition = -1;
        }

        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onButtonDeleteClicked(MediaVaultModel item, int position) {
        // Playback is stopped and the player bar hidden before the confirmation dialog appears.
        if (playingPosition != -1 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback(playingPosition);
            playingPosition = -1;
        }

        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }

        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setTitleRes(R.string.applock_delete);
        customizeDialog.setMessageRes(R.string.applock_delete_title);
        customizeDialog.setAllowRes(R.string.applock_delete);
        customizeDialog.setDenyRes(R.string.cancel);

        customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                //Accept to remove file
                MediaVaultModel model = item;
                // The task gets the full items list and the single model, and its callback passes
                // back the models it removed.
                new DeleteMediaVaultTask(FileVaultActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) items, model
                        , list -> removeItemsAndRefresh((List<MediaVaultModel>) list)).execute();
            }

            @Override
            public void onCancel() {

            }

            // Removes the deleted models from items, leaves selection mode and refreshes the list
            // and empty view.
            private void removeItemsAndRefresh(List<MediaVaultModel> models) {
                selectionMode = false;
                try {
                    if (playerView != null) {
                        playerView.setVisibility(View.GONE);
                    }
                    items.removeAll(models);
                    adapter.setItems(items);
                    updateEmptyView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        customizeDialog.show();
    }

    @Override
    public void onButtonOpenClicked(MediaVaultModel item, int position) {
        if (isAudioVault) {
            //Stop play if have any audio playing
            if (playingPosition != -1) {
                stopPlayback(playingPosition);
            }

            //Play audio
            playAudio(position, item);
        } else {
            openFile(item);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void playAudio(int position, MediaVaultModel item) {
        // Returns early when no player exists, as in the document vault or after onBackPressed
        // released it.
        if (mediaPlayer == null) return;

        try {
            File f = new File(new File(rootPath), ".applockeraudios");
            // The stored file name is the vaultName with ".IAL" added; for vaultName "abc" the
            // path is rootPath/.applockeraudios/abc.IAL.
            String pathAudio = f + File.separator + item.vaultName + ".IAL";
            File file = new File(pathAudio);

            //Keep position in the full list, whatever the search shows
            playingPosition = items.indexOf(item);

            //Show control
            playerView.setVisibility(View.VISIBLE);
            // The pause icon is shown because playback is about to start.
            playPauseButton.setImageResource(R.drawable.ic_media_pause_dark);
            nameText.setText(item.name);

            //Set duration
            String dataTimer = StorageUtils.getVideoDurationText(this, Uri.fromFile(file).toString());
            durationText.setText("/" + dataTimer);

            //Play audio
            mediaPlayer.release();
            mediaPlayer.loadMedia(Uri.fromFile(file));
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a stored document in another app through a chooser, using a file URI built from the
     * documents folder.
     */
    public final void openFile(MediaVaultModel item) {
        File f = new File(new File(rootPath), ".applockerfiles");
        String pathImg = f + File.separator + item.vaultName + ".IAL";
        File file = new File(pathImg);

        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored MIME type lets the chooser offer matching apps even though the file name ends
        // in ".IAL".
        intent.setDataAndType(uri, item.fileType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(intent, "Open File"));
    }

    /**
     * Finds the player bar views and routes its previous, play/pause and next buttons to onClick.
     */
    public final void bindPlayerViews() {
        playerView = findViewById(R.id.rl_view_play_media);
        ImageView ivBackAudio = findViewById(R.id.iv_back_audio);
        ivBackAudio.setOnClickListener(this);
        playPauseButton = findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(this);
        ImageView ivNext = findViewById(R.id.iv_next);
        ivNext.setOnClickListener(this);

        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        durationText = findViewById(R.id.tv_duration);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The floating button either moves the selected items out, in selection mode, or opens the
        // add screen.
        if (id == R.id.fab_add) {

            if (selectionMode) {


                // Nothing is selected, so the user is told and no dialog appears.
                if (selectedItems == null || selectedItems.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.file_not_choose));
                    return;
                }

                CustomizeDialog customizeDialog = new CustomizeDialog(this);
                customizeDialog.setTitleRes(R.string.applock_move_out);
                customizeDialog.setMessageRes(R.string.apploc_move_out_title);
                customizeDialog.setAllowRes(R.string.accept_btn);
                customizeDialog.setDenyRes(R.string.cancel);

                customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                    @Override
                    public void onAccept() {

                        if (selectedItems == null) {
                            return;
                        }

                        // When DeviceUtils.containsStoragePath reports that the selection needs
                        // storage access, the user is asked to grant a folder tree with request
                        // code 1111, and the unhide runs later in onActivityResult.
                        if (DeviceUtils.containsStoragePath(FileVaultActivity.this, selectedItems)) {
                            mediaVaultDialog = new MediaVaultDialog(FileVaultActivity.this, new MediaVaultDialog.OnClickItemDialogListener() {
                                @Override
                                public void onClickCancel() {
                                    mediaVaultDialog.dismissDialog();
                                }

                                @Override
                                public void onClickOk(int replaceRes) {
                                    DeviceUtils.openStorageTree(FileVaultActivity.this, 1111);
                                }
                            });

                            mediaVaultDialog.setTitleText(FileVaultActivity.this.getString(R.string.grant_permission));
                            mediaVaultDialog.setDescText(FileVaultActivity.this.getString(R.string.file_access_card_info));
                            mediaVaultDialog.setReplaceText(FileVaultActivity.this.getString(R.string.allow));
                            mediaVaultDialog.show();
                        } else {
                            //Unlock this model
                            new UnhideFilesTask(FileVaultActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) items, selectedItems, list -> {
                                onItemsRemovedSelected(list);
                            }).execute();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                customizeDialog.show();


            } else {

                //Add file
                Intent intent = new Intent(this, FileHideActivity.class);
                intent.putExtra("k_is_audio_vault", isAudioVault);
                // No branch in onActivityResult handles request 1; the list is reloaded by
                // onResume when this screen comes back.
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.iv_back_audio) {

            //Stop play
            stopPlayback(playingPosition);
            //Move to prev item
            playingPosition--;

            //Cycling
            if (playingPosition < 0) {
                playingPosition = items.size() - 1;
            }

            //Get prev item
            playAudio(playingPosition, items.get(playingPosition));
        } else if (id == R.id.iv_play_pause) {

            // After a reported pause the player was released, so the track is loaded again from
            // its start.
            if (resumePending && playingPosition != -1) {
                playAudio(
                        playingPosition,
                        items.get(playingPosition)
                );
                resumePending = false;
                return;
            }

            if (mediaPlayer == null) return;

            // Toggles the loaded track between playing and paused.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.play();
            }

            // The icon is chosen from the state after the toggle, pause while playing and play
            // otherwise.
            playPauseButton.setImageResource(
                    mediaPlayer.isPlaying()
                            ? R.drawable.ic_media_pause_dark
                            : R.drawable.ic_media_play_dark
            );
        } else if (id == R.id.iv_next) {
            stopPlayback(playingPosition);

            // Steps forward and wraps to the first item; with 5 items, index 4 becomes 5 and then
            // 0.
            playingPosition++;

            if (playingPosition >= items.size()) {
                playingPosition = 0;
            }

            //Play new audio
            playAudio(playingPosition, items.get(playingPosition));
        }
    }

    /**
     * Always shows the play icon, but releases the player only for a real index, so -1 changes
     * just the icon.
     */
    public final void stopPlayback(int position) {
        playPauseButton.setImageResource(R.drawable.ic_media_play_dark);

        if (position < 0) return;

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }


    }

    @Override
    public void onButtonInfoClicked(MediaVaultModel item, int position) {
        String path = item.path;
        String pathSaveFile = "";
        // Media type 2 is stored in the audio folder, and any other type in the documents folder.
        if (item.mediaType == 2) {
            File f = new File(new File(rootPath), ".applockeraudios");
            pathSaveFile = f + File.separator + item.vaultName + ".IAL";
        } else {
            File f = new File(new File(rootPath), ".applockerfiles");
            pathSaveFile = f + File.separator + item.vaultName + ".IAL";
        }


        MediaInfoDialog mediaInfoDialog = new MediaInfoDialog(this);
        mediaInfoDialog.setFileName(item.name);

        //Format date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // item.date is read as seconds since the epoch and turned into milliseconds before
        // formatting as day/month/year.
        String dateText = dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(item.date)));

        mediaInfoDialog.setDateTaken(dateText);

        // The size is taken from the stored vault file, while the original path is shown as the
        // location.
        mediaInfoDialog.setFileSize(pathSaveFile);
        mediaInfoDialog.setPath(path);
        mediaInfoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 1111 comes from the bulk move-out; the granted tree is kept and all selected
        // items are unhidden.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                // Keeps access to the chosen folder after restart.
                StorageUtils.takePersistablePermission(this, data.getData());
            }

            new UnhideFilesTask(FileVaultActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) items, selectedItems, list -> {
                onItemsRemovedSelected(list);
            }).execute();

        }

        // Request 2222 comes from a single-item move-out and runs only while pendingModel is set.
        if (requestCode == 2222 && pendingModel != null && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                StorageUtils.takePersistablePermission(this, data.getData());
            }

            new UnhideFilesTask(FileVaultActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) items, pendingModel
                    , list -> {
                onFilesRestored(list);
            }).execute();

        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode and clears every selection flag; a later
        // one releases the player and closes the screen.
        if (selectionMode) {
            selectionMode = false;
            if (adapter != null) {
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
            }
            fabAdd.setImageResource(R.drawable.ic_add_floating);
            if (selectedItems == null) {
                return;
            }
            for (MediaVaultModel m : selectedItems) {
                m.selected = false;
            }
            selectedItems.clear();
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the reference makes playAudio return early from now on.
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onButtonUnlockClicked(MediaVaultModel item, int position) {
        if (playingPosition != -1 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback(playingPosition);
            playingPosition = -1;
        }

        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }

        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setTitleRes(R.string.applock_move_out);
        customizeDialog.setMessageRes(R.string.apploc_move_out_title);
        customizeDialog.setAllowRes(R.string.accept_btn);
        customizeDialog.setDenyRes(R.string.cancel);

        customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {


                // Stored before the storage check so onActivityResult can finish the move-out
                // after the folder grant.
                pendingModel = item;

                if (pendingModel == null) {
                    return;
                }

                // When DeviceUtils.isOnStorage reports that the item needs storage access, a
                // folder grant is requested with code 2222; otherwise the item is unhidden at
                // once.
                if (DeviceUtils.isOnStorage(FileVaultActivity.this, pendingModel)) {
                    mediaVaultDialog = new MediaVaultDialog(FileVaultActivity.this, new MediaVaultDialog.OnClickItemDialogListener() {
                        @Override
                        public void onClickCancel() {
                            mediaVaultDialog.dismissDialog();
                        }

                        @Override
                        public void onClickOk(int replaceRes) {
                            DeviceUtils.openStorageTree(FileVaultActivity.this, 2222);
                        }
                    });

                    mediaVaultDialog.setTitleText(FileVaultActivity.this.getString(R.string.grant_permission));
                    mediaVaultDialog.setDescText(FileVaultActivity.this.getString(R.string.file_access_card_info));
                    mediaVaultDialog.setReplaceText(FileVaultActivity.this.getString(R.string.allow));
                    mediaVaultDialog.show();
                } else {
                    //Unlock this model
                    new UnhideFilesTask(FileVaultActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) items, pendingModel
                            , list -> {
                        removeItemsAndRefresh(list);
                    }).execute();
                }


            }

            @Override
            public void onCancel() {

            }

            // Removes the unhidden models, leaves selection mode, refreshes the list and clears
            // pendingModel.
            private void removeItemsAndRefresh(List<MediaVaultModel> unhideModels) {
                selectionMode = false;
                try {
                    if (playerView != null) {
                        playerView.setVisibility(View.GONE);
                    }
                    items.removeAll(unhideModels);
                    adapter.setItems(items);
                    updateEmptyView();
                    pendingModel = null;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        customizeDialog.show();
    }


    /**
     * Completes the request-2222 move-out the same way as the direct unlock path, clearing
     * pendingModel.
     */
    private void onFilesRestored(List<MediaVaultModel> unhideModels) {
        selectionMode = false;
        try {
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            items.removeAll(unhideModels);
            adapter.setItems(items);
            updateEmptyView();
            pendingModel = null;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLongClickItem(MediaVaultModel item, int position, boolean isChecked) {

        if (playingPosition != -1 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback(playingPosition);
            playingPosition = -1;
        }

        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }

        // A long press stops playback, hides the player and starts selection mode with only this
        // item chosen.
        selectionMode = true;
        item.selected = true;

        if (adapter != null) {
            adapter.setSelectionMode(true);
            adapter.notifyDataSetChanged();
        }

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // Flags from any earlier selection are cleared before the list is reset to the pressed
        // item.
        for (MediaVaultModel m : selectedItems) {
            m.selected = false;
        }

        selectedItems.clear();
        selectedItems.add(item);
        item.selected = true;

        // The unlock icon shows that the floating button now moves the selection out.
        fabAdd.setImageResource(R.drawable.ic_unlock_floating);
    }

    /**
     * Called after a bulk unhide; it drops the moved models, leaves selection mode and restores
     * the add icon.
     */
    private void onItemsRemovedSelected(List<MediaVaultModel> unhideModels) {
        selectionMode = false;
        try {
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            items.removeAll(unhideModels);
            adapter.setSelectionMode(false);
            fabAdd.setImageResource(R.drawable.ic_add_floating);
            adapter.setItems(items);
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list still scroll and take clicks after the keyboard is hidden.
        DeviceUtils.hideKeyboard(this);
        return false;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Taps outside the list also hide the keyboard without consuming the event.
        DeviceUtils.hideKeyboard(this);
        return false;
    }
}
