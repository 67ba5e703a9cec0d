/*
 * Lists audio files or documents found on the device, lets the user pick rows, and hands the
 * picked set to a hide task along with a callback that sets RESULT_OK and finishes. onCreate runs
 * initView before initData, and that order matters: initSearchView sets a click listener on the
 * clear button that only initView looks up. A DeviceFileLoadTask result lands in deviceFiles
 * through refreshAudioList or refreshDocList, which push it to the adapter and switch between the
 * loading, empty and list views. Adapter item callbacks add to or remove from selectedFiles. The
 * add button either starts HideMediaTask at once or first asks for a storage tree grant through
 * request code 1111 and onActivityResult.
 */
package securitylock.fingerlock.features.mediavault.filevault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import securitylock.fingerlock.R;
import securitylock.fingerlock.dialog.MediaVaultDialog;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediavault.adapter.FileVaultAdapter;
import securitylock.fingerlock.views.RotationLoading;

import unnamed.BaseActivity;
import unnamed.DeviceFileLoadTask;
import unnamed.DeviceUtils;
import unnamed.HideMediaTask;
import unnamed.ProgressDialogHelper;
import unnamed.ScreenUtil;
import unnamed.StorageUtils;

public class FileHideActivity extends BaseActivity implements FileVaultAdapter.OnClickFileListener, View.OnClickListener, View.OnTouchListener {

    public FileVaultAdapter fileAdapter;
    /**
     * Full device listing, created empty in initData; the click and add handlers return early
     * while it is still null.
     */
    public ArrayList<MediaVaultModel> deviceFiles;
    /**
     * Picked rows in tap order; add does not check for an existing entry, so the same model can
     * appear twice.
     */
    public ArrayList<MediaVaultModel> selectedFiles = new ArrayList<>();
    public ProgressDialogHelper progressDialog;
    public RotationLoading loadingView;
    public ImageView emptyView;
    public View searchContainer;
    public EditText searchEditText;
    public ImageView clearSearchButton;
    public MediaVaultDialog mediaVaultDialog;

    @Override
    public int layout() {
        return R.layout.activity_hide_files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initSearchView, reached from initData, uses
        // clearSearchButton, which initView assigns.
        initView();
        initData();
    }

    public final void initData() {
        deviceFiles = new ArrayList<>();
        // The launching intent picks the mode; without the extra it defaults to documents.
        boolean isAudio = getIntent().getBooleanExtra("k_is_audio_vault", false);
        if (isAudio) {
            tvTitle.setText(getString(R.string.file_loader_device_audio));
            // The boolean matches the mode, and the method reference picks which refresh callback
            // receives the loaded list.
            new DeviceFileLoadTask(this, true, this::refreshAudioList).execute();
        } else {
            tvTitle.setText(getString(R.string.file_loader_device_docs));
            new DeviceFileLoadTask(this, false, this::refreshDocList).execute();
        }
        initSearchView();
    }

    public final void initSearchView() {
        searchContainer = findViewById(R.id.search_view_container);
        searchEditText = findViewById(R.id.edt_search);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the edit, so the full list is restored as the first
                // character goes into an empty box, before onTextChanged filters it.
                if ((s == null || TextUtils.isEmpty(s.toString())) && fileAdapter != null) {
                    fileAdapter.resetList();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearSearchButton != null) {
                    // The clear button shows only while the box holds text.
                    clearSearchButton.setVisibility(s == null || TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
                if (fileAdapter != null && s != null) {
                    fileAdapter.filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Returning false leaves the keyboard action to its default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> false);
        searchEditText.addTextChangedListener(textWatcher);
        clearSearchButton.setOnClickListener(this::clearSearch);
    }

    private void clearSearch(View view) {
        if (searchEditText != null && fileAdapter != null) {
            // Setting empty text also fires the watcher, which hides the clear button and runs
            // filter on an empty string; resetList then restores the full list.
            searchEditText.setText("");
            fileAdapter.resetList();
        }
    }

    public void initView() {
        RecyclerView rvFiles = findViewById(R.id.rv_data);
        // The listener only hides the keyboard and returns false, so the list still scrolls and
        // its rows still take taps.
        rvFiles.setOnTouchListener(this);
        FloatingActionButton fabAdd = findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(this);
        fileAdapter = new FileVaultAdapter(this, true, true);
        fileAdapter.setOnClickFileListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFiles.setLayoutManager(linearLayoutManager);
        rvFiles.addItemDecoration(ScreenUtil.createItemDecoration(this, R.dimen.dp90));
        rvFiles.setAdapter(fileAdapter);
        loadingView = findViewById(R.id.pg_loading);
        // The spinner stays up until updateEmptyState runs after a load result.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.view_empty);
        clearSearchButton = findViewById(R.id.ic_close_search);
        progressDialog = new ProgressDialogHelper(this);
    }

    /**
     * Hides the spinner and shows either the empty image or the search bar, never both; any
     * exception, for example from a view that was not found, is printed and dropped so the screen
     * stays open.
     */
    public final void updateEmptyState() {
        try {
            loadingView.setVisibility(View.GONE);
            if (deviceFiles == null || deviceFiles.isEmpty()) {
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

    /**
     * Replaces the listing rather than appending, so a repeated result does not duplicate rows; a
     * null list leaves everything as it was, the spinner included.
     */
    private void refreshAudioList(ArrayList<MediaVaultModel> audioList) {
        try {
            if (deviceFiles != null && fileAdapter != null && audioList != null) {
                deviceFiles.clear();
                deviceFiles.addAll(audioList);
                fileAdapter.setItems(deviceFiles);
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as refreshAudioList, for the document listing.
     */
    private void refreshDocList(ArrayList<MediaVaultModel> docList) {
        try {
            if (deviceFiles != null && fileAdapter != null && docList != null) {
                deviceFiles.clear();
                deviceFiles.addAll(docList);
                fileAdapter.setItems(deviceFiles);
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickItem(MediaVaultModel model, int position, boolean fromDevice) {
        if (deviceFiles == null) return;
        if (fromDevice) {
            selectedFiles.add(model);
        } else {
            selectedFiles.remove(model);
        }
    }

    @Override
    public void onLongClickItem(MediaVaultModel model, int position, boolean fromDevice) {
        // The adapter flipped the row's selection as for a tap, so the list follows it.
        onClickItem(model, position, fromDevice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                // With nothing picked, a toast appears and no task starts.
                if (deviceFiles == null || selectedFiles == null || selectedFiles.isEmpty()) {
                    Toast.makeText(this, getString(R.string.file_not_choose), Toast.LENGTH_SHORT).show();
                    return;
                }

                // When DeviceUtils reports a storage path among the picks, the hide waits for a
                // tree grant: OK opens the tree picker with request code 1111, and
                // onActivityResult resumes the hide.
                if (DeviceUtils.containsStoragePath(this, selectedFiles)) {
                    mediaVaultDialog = new MediaVaultDialog(this, new MediaVaultDialog.OnClickItemDialogListener() {
                        @Override
                        public void onClickCancel() {
                            mediaVaultDialog.dismissDialog();
                        }

                        @Override
                        public void onClickOk(int position) {
                            DeviceUtils.openStorageTree(FileHideActivity.this, 1111);
                        }
                    });

                    mediaVaultDialog.setTitleText(getString(R.string.grant_permission));
                    mediaVaultDialog.setDescText(getString(R.string.file_access_card_info));
                    mediaVaultDialog.setReplaceText(getString(R.string.allow));

                    mediaVaultDialog.showDialog();
                    return;
                }

                // The task gets both lists, with finishAfterCopy passed as its completion
                // callback.
                new HideMediaTask(this, progressDialog, deviceFiles, selectedFiles, this::finishAfterCopy).execute();
                break;
        }
    }

    private void finishAfterCopy() {
        setResult(RESULT_OK);
        finish();
    }

    private void finishAfterPick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onToolBarClick() {
        DeviceUtils.hideKeyboard(this);
        super.onToolBarClick();
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog so it does not outlive the activity window, then drops the
        // reference.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes hide the keyboard; returning false leaves them unhandled.
        DeviceUtils.hideKeyboard(this);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DeviceUtils.hideKeyboard(this);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the search, so on return the list shows unfiltered.
        if (searchEditText != null && fileAdapter != null) {
            searchEditText.setText("");
            fileAdapter.resetList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1111:
                // A cancelled picker does nothing; the selection stays, so the user can press add
                // again.
                if (resultCode == RESULT_OK) {
                    // With no result intent no permission is taken, but the hide task still
                    // starts.
                    if (data != null) {
                        Uri treeUri = data.getData();
                        StorageUtils.takePersistablePermission(this, treeUri);
                    }
                    // The same hide as the direct path, with finishAfterPick as its callback.
                    new HideMediaTask(this, progressDialog, deviceFiles, selectedFiles, this::finishAfterPick).execute();
                }
                break;
        }
    }
}
