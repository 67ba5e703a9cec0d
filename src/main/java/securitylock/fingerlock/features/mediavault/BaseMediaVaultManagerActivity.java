/*
 * Shows the vault hub, with four tappable groups for photos, videos, audio and files, each showing
 * its item count and opening its own list screen. The counts come from the media vault database,
 * and their sum is saved to preferences. Everything after building the views waits on the
 * write-storage permission. onCreate requests it and stops; onRequestPermissionsResult then shows
 * the first-run hint or closes the screen, and onResume loads counts only while it is granted.
 * Subclasses supply the ad through initAd.
 */
package securitylock.fingerlock.features.mediavault;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.mediavault.filevault.FileVaultActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.HintDialog;
import unnamed.VaultStorage;

public abstract class BaseMediaVaultManagerActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvPhotosNumber, tvVideosNumber, tvAudiosNumber, tvFilesNumber;
  /**
   * Created only once permission is granted, so it stays null before then; the menu handler checks
   * for that.
   */
  private HintDialog dialog;
  private RelativeLayout nativeAd;

  @Override public int layout() {
    return R.layout.activity_media_vault;
  }

  @Override public void onToolBarClick() {
    onBackPressed();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    // Without permission, counting and the hint are skipped here; after a grant the hint comes
    // from onRequestPermissionsResult and the counts from the next onResume.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(BaseMediaVaultManagerActivity.this, new String[] {
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, 100);
      return;
    }

    VaultStorage.runInBackground(this, () -> {
      initData();
    });

    dialog = new HintDialog(BaseMediaVaultManagerActivity.this);
    // The flag is set right after showing, so the hint appears automatically only on the first
    // visit that has permission.
    if (!Prefs.getInstance(this).isShowFirstHintMediaVault()) {
      dialog.show();
      Prefs.getInstance(this).setShowFirstHintMediaVault();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    initData();
  }

  /**
   * Runs one count query per media type and writes each count to its label. The sum goes to
   * preferences: for example, 3 photos, 2 videos, 0 audio and 1 file store 6. Any exception is
   * printed and swallowed, so whatever was already set stays.
   */
  @SuppressLint("DefaultLocale") private void initData() {
    try {
      MediaVaultDAO mediaVaultDAO = MediaVaultDatabase.getInstance(this).getDao();

      // Media types: 0 photos, 1 videos, 2 audios, 3 files
      int numberPhotosVault = mediaVaultDAO.countItems(0);
      int numberVideosVault = mediaVaultDAO.countItems(1);
      int numberAudiosVault = mediaVaultDAO.countItems(2);
      int numberFilesVault = mediaVaultDAO.countItems(3);

      tvPhotosNumber.setText(String.valueOf(numberPhotosVault));
      tvVideosNumber.setText(String.valueOf(numberVideosVault));
      tvAudiosNumber.setText(String.valueOf(numberAudiosVault));
      tvFilesNumber.setText(String.valueOf(numberFilesVault));

      int total = numberPhotosVault + numberVideosVault + numberAudiosVault + numberFilesVault;

      Prefs.getInstance(this).setNumberFileMediaVault(total);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initView() {
    tvTitle.setText(getString(R.string.applock_media_vault));
    tvPhotosNumber = findViewById(R.id.tv_photos_number);
    tvVideosNumber = findViewById(R.id.tv_videos_number);
    tvAudiosNumber = findViewById(R.id.tv_audio_number);
    tvFilesNumber = findViewById(R.id.tv_files_number);
    findViewById(R.id.cl_group_photos).setOnClickListener(this);
    findViewById(R.id.cl_group_videos).setOnClickListener(this);
    findViewById(R.id.cl_group_audios).setOnClickListener(this);
    findViewById(R.id.cl_group_files).setOnClickListener(this);
    // Bound before initAd runs, so a subclass can reach the container through getNativeAd.
    nativeAd = findViewById(R.id.view_container_ad);
    initAd();
  }

  public RelativeLayout getNativeAd() {
    return nativeAd;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_hint_media_vault, menu);
    menu.findItem(R.id.action_save);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_save) {
      // Reshows the hint on demand; before permission is granted there is no dialog, and the item
      // does nothing.
      if (dialog != null) dialog.show();
      return false;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The screen stays open only for a grant on request code 100, the code onCreate uses; a
    // denial, an empty result or any other code finishes it.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED
        && requestCode == 100) {

      dialog = new HintDialog(BaseMediaVaultManagerActivity.this);
      if (!Prefs.getInstance(this).isShowFirstHintMediaVault()) {
        dialog.show();
        Prefs.getInstance(this).setShowFirstHintMediaVault();
      }
    } else {
      finish();
    }
  }

  @Override public void onClick(View v) {
    Intent intent = null;
    if (v.getId() == R.id.cl_group_photos) {
      intent = new Intent(this, VaultMediasActivity.class).putExtra("k_from_activity_fk_screen",
          "k_photos_vault");
    } else if (v.getId() == R.id.cl_group_videos) {
      intent = new Intent(this, VaultMediasActivity.class).putExtra("k_from_activity_fk_screen",
          "k_videos_vault");
    } else if (v.getId() == R.id.cl_group_audios) {
      intent = new Intent(this, FileVaultActivity.class).putExtra("k_is_audio_vault", true);
    } else if (v.getId() == R.id.cl_group_files) {
      intent = new Intent(this, FileVaultActivity.class).putExtra("k_is_audio_vault", false);
    }

    // Photos and videos share one list screen that is told which type to show; audio and files
    // share another that takes a boolean flag.
    startActivity(intent);
  }

  /**
   * Called at the end of initView, after the ad container is bound.
   */
  public abstract void initAd ();
}
