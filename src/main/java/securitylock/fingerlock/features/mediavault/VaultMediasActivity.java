/*
 * Lists the vault's photos or videos, as chosen by an intent extra, in a three-column grid backed
 * by the media vault database. In browsing mode a tap opens a viewer and the floating button opens
 * a folder picker for adding media. A long press enters selection mode, where the button instead
 * moves the selected items back out. Before that move, the screen checks whether an item lies on
 * removable storage without persisted tree access; if so, it asks for the tree with request code
 * 1111 and finishes the move in onActivityResult. isSelectedMode, mediaItems and selectedItems are
 * shared by all these handlers, and each resume reloads the list and leaves selection mode.
 */
package securitylock.fingerlock.features.mediavault;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.dialog.MediaVaultDialog;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.MediaFolderActivity;
import securitylock.fingerlock.features.mediapicker.adapter.MediaSelectAdapter;

import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.ProgressDialogHelper;
import unnamed.StorageUtils;
import unnamed.UnhideFilesTask;

public class VaultMediasActivity extends BaseActivity implements View.OnClickListener, MediaSelectAdapter.OnClickMediaSelectedListener {

  private FloatingActionButton fab;
  private MediaSelectAdapter mediaAdapter;
  /**
   * Screen key from the launching intent; only the videos key selects videos, and anything else,
   * including a missing extra, means photos.
   */
  private String fromScreen;
  private ProgressDialogHelper loadingDialog;
  private MediaVaultDialog mediaVaultDialog;
  private View emptyView;
  /**
   * Current grid contents, replaced by each reload and trimmed by refreshMedias after a move out.
   */
  private List<MediaVaultModel> mediaItems = new ArrayList<>();
  private List<MediaVaultModel> selectedItems = new ArrayList<>();
  /**
   * Decides the meaning of the floating button and which adapter callbacks act: taps open the
   * viewer only while false, and selection toggles count only while true.
   */
  private boolean isSelectedMode = false;

  @Override public int layout() {
    return R.layout.activity_list_data_vault;
  }

  @Override public void onToolBarClick() {
    onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fromScreen = getIntent().getStringExtra("k_from_activity_fk_screen");
    initView();
  }

  @Override public void onResume() {
    super.onResume();
    initData();
  }

  /**
   * Runs on every resume, for example after returning from the picker or viewer, so the list is
   * requeried and any selection mode is dropped.
   */
  public final void initData() {
    isSelectedMode = false;
    fab.setImageResource(R.drawable.ic_add_floating);
    MediaVaultDAO mediaVaultDAO = MediaVaultDatabase.getInstance(this).getDao();
    if (fromScreen != null && fromScreen.equals("k_videos_vault")) {
      tvTitle.setText(getString(R.string.applock_videos));
      mediaItems = mediaVaultDAO.getItemsByType(1);
    } else {
      tvTitle.setText(getString(R.string.applock_photos));
      mediaItems = mediaVaultDAO.getItemsByType(0);
    }
    // Choose mode on is the browsing state; onLongClickMediaVault turns it off for selecting.
    mediaAdapter.setChooseMode(true);
    mediaAdapter.setItems(mediaItems);

    if (mediaItems == null || mediaItems.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  public void initView() {
    fab = findViewById(R.id.fab_add);
    fab.setOnClickListener(this);
    RecyclerView recyclerView = findViewById(R.id.view_data_vault);
    emptyView = findViewById(R.id.view_empty);
    mediaAdapter = new MediaSelectAdapter(this, true, false);
    mediaAdapter.setListener(this);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(mediaAdapter);
    loadingDialog = new ProgressDialogHelper(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.fab_add) {
      if (isSelectedMode) {
        CustomizeDialog dialog = new CustomizeDialog(this);
        dialog.setMessageRes(R.string.applock_move_out);
        dialog.setTitleRes(R.string.apploc_move_out_title);
        dialog.setAllowRes(R.string.accept_btn);
        dialog.setDenyRes(R.string.cancel);
        dialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
          @Override public void onAccept() {
            if (selectedItems == null) return;

            // An empty path means there is no such storage, and the tree-access check is skipped.
            String externalStoragePath = StorageUtils.getStorageRoot(VaultMediasActivity.this, false);

            boolean isRequireGrantTree = false;

            // Only the first item on that storage is checked: access is granted per storage root
            if (!TextUtils.isEmpty(externalStoragePath)) {
              for (MediaVaultModel model : selectedItems) {
                boolean isFromSDCard = !TextUtils.isEmpty(model.path) && model.path.contains(externalStoragePath);
                if (isFromSDCard) {
                  if (StorageUtils.findPersistedDocument(VaultMediasActivity.this, externalStoragePath) == null) {
                    isRequireGrantTree = true;
                  }
                  break;
                }
              }
            }
            // When access is missing, the move waits: the dialog opens the system tree picker, and
            // onActivityResult resumes the move after a grant.
            if (isRequireGrantTree) {
              mediaVaultDialog = new MediaVaultDialog(VaultMediasActivity.this, new MediaVaultDialog.OnClickItemDialogListener() {
                @Override public void onClickCancel() {
                  mediaVaultDialog.hide();
                }

                @Override public void onClickOk(int right) {
                  DeviceUtils.openStorageTree(VaultMediasActivity.this, 1111);
                }
              });
              mediaVaultDialog.setTitleText(getString(R.string.grant_permission));
              mediaVaultDialog.setDescText(getString(R.string.file_access_card_info));
              mediaVaultDialog.setReplaceText(getString(R.string.allow));
              mediaVaultDialog.show();
              return;
            }

            // The casts need both lists to be ArrayList instances at runtime; the callback prunes
            // the grid once the task reports back.
            new UnhideFilesTask(VaultMediasActivity.this, loadingDialog, (ArrayList<MediaVaultModel>) mediaItems, (ArrayList<MediaVaultModel>) selectedItems,
                listData -> refreshMedias(listData)).execute();
          }

          @Override public void onCancel() {

          }
        });
        dialog.show();
      } else {
        Intent intent = new Intent(this, MediaFolderActivity.class);
        intent.putExtra("k_from_activity_fk_screen", fromScreen);
        startActivity(intent);
      }
    }
  }

  /**
   * Passes a copy of the whole list plus the tapped position, so the viewer can page through every
   * item starting at the tapped one.
   */
  @Override public void onClickMediaChooseSelected(int pos, boolean isSelect) {
    if (isSelectedMode) return;

    try {
      Intent intent = new Intent(this, ActivityViewMedia.class);
      ArrayList<MediaVaultModel> arrayList = new ArrayList<>(mediaItems);
      intent.putExtra("extra_position_selected", pos);
      intent.putExtra("extra_arr_pics", arrayList);
      startActivity(intent);
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override public void onClickMediaVaultSelected(int pos, boolean isSelect) {
    if (!isSelectedMode) return;

    // Removal relies on MediaVaultModel equality to find the same entry that was added.
    if (selectedItems != null && mediaItems != null) {
      if (isSelect) {
        selectedItems.add(mediaItems.get(pos));
      } else {
        selectedItems.remove(mediaItems.get(pos));
      }
    }
  }

  /**
   * Starts a fresh selection holding just the pressed item. Flags from any earlier selection are
   * cleared first; for example, a long press at position 4 leaves selectedItems as only
   * mediaItems[4], marked selected.
   */
  @Override public void onLongClickMediaVault(int pos, boolean isSelect) {
    isSelectedMode = true;
    if (selectedItems == null) {
      selectedItems = new ArrayList<>();
    }
    for (MediaVaultModel mediaVaultModel : selectedItems) {
      mediaVaultModel.selected = false;
    }
    selectedItems.clear();
    MediaVaultModel model = mediaItems.get(pos);
    model.selected = true;
    if (mediaAdapter != null) {
      mediaAdapter.setChooseMode(false);
      mediaAdapter.notifyDataSetChanged();
    }
    selectedItems.add(model);
    fab.setImageResource(R.drawable.ic_unlock_floating);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * In selection mode, the first back press only returns to browsing and restores the add icon; a
   * second one leaves the screen.
   */
  @Override public void onBackPressed() {
    if (isSelectedMode) {
      isSelectedMode = false;
      if (mediaAdapter != null) {
        mediaAdapter.setChooseMode(true);
        mediaAdapter.notifyDataSetChanged();
      }
      fab.setImageResource(R.drawable.ic_add_floating);
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1111 matches the code passed to openStorageTree. The returned tree is persisted before the
    // same move task runs, and a cancelled picker leaves the move undone.
    if (requestCode == 1111 && resultCode == RESULT_OK) {
      if (data != null) {
        StorageUtils.takePersistablePermission(VaultMediasActivity.this, data.getData());
      }
      new UnhideFilesTask(this, loadingDialog, (ArrayList<MediaVaultModel>) mediaItems, (ArrayList<MediaVaultModel>) selectedItems,
          listData -> refreshMedias(listData)).execute();
    }
  }

  /**
   * Removes the moved items from the local list instead of requerying it. For example, 10 items
   * with 3 selected leave 7 in the grid, and the empty view shows only when none remain.
   */
  private void refreshMedias(List listData) {
    isSelectedMode = false;
    try {
      mediaItems.removeAll(selectedItems);
      if (mediaAdapter != null) {
        mediaAdapter.setChooseMode(true);
        mediaAdapter.setItems(mediaItems);
      }
      fab.setImageResource(R.drawable.ic_add_floating);
      if (mediaItems == null || mediaItems.isEmpty()) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
