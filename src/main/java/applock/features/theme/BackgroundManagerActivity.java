/*
 * Wallpaper picker. init builds a list whose index 0 is always a gallery entry and shows it in a
 * 3-column grid. It then appends downloaded backgrounds read from an AES-encrypted JSON file,
 * keeping only those whose file exists. Tapping index 0 opens the custom wallpaper picker once
 * storage permission is granted; any other index opens PreviewThemeActivity. A gallery pick is
 * written into one of two wallpaper slots in Prefs and broadcast as a theme switch. Request codes
 * 101 and 102 tie each launch to its branch in onActivityResult.
 */
package applock.features.theme;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.theme.decrypt.Security;

import butterknife.BindView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.features.lockscreen.fingerprint.CustomWallpaperActivity;
import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;
import securitylock.fingerlock.pref.Prefs;

import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.GridSpacingItemDecoration;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import unnamed.StorageUtils;
import unnamed.StoragePermissionDispatcher;
import unnamed.ThemeAdapter;

import androidx.core.content.ContextCompat;

public class BackgroundManagerActivity extends BaseActivity {

    @BindView(R.id.rv_background_item)
    public RecyclerView rvBackgroundItem;

    /**
     * Shared with the adapter. Position 0 is the gallery entry that onActivityResult updates with
     * the picked path.
     */
    public List<BackgroundItemModel> backgroundItems;
    public ThemeAdapter themeAdapter;
    /**
     * Passed to the permission dialog; when true, Allow opens app settings instead of a runtime
     * request.
     */
    public boolean waitingForPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_background_manager;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initToolbar() {
        super.initToolbar();
        toolbarTitle.setText(R.string.choose_wallpaper_title);
    }

    /**
     * The entry has id -1 and empty download and preview URLs. It replaces backgroundItems with a
     * fresh list, so it must run before initAdapter hands that list to the adapter.
     */
    public final void addDefaultGalleryItem() {
        BackgroundItemModel backgroundItemModel = new BackgroundItemModel();
        backgroundItemModel.setId(-1);
        backgroundItemModel.setName("Background From Galley");
        backgroundItemModel.setDownloadUrl("");
        backgroundItemModel.setOnDownload(false);
        backgroundItemModel.setPreviewUrl("");
        backgroundItemModel.setNew(false);
        backgroundItemModel.setTextColor("#ffffff");
        backgroundItems = new ArrayList<>();
        backgroundItems.add(backgroundItemModel);
    }

    public final void loadBackgroundItems() {
        // The file name is decoded from a Base64 constant, and the content is AES-decrypted before
        // being parsed as a JSON array.
        String configStr = StorageUtils.readTextFile(this, new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", Base64.DEFAULT)));

        // On an empty file, the adapter keeps only the gallery entry it was built with.
        if (!TextUtils.isEmpty(configStr)) {
            List<BackgroundItemModel> backgroundItemModels = null;
            try {
                String decryptString = Security.decryptAES(configStr);
                backgroundItemModels = AnalyticsLogger.fromJsonArray(decryptString, BackgroundItemModel[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (backgroundItemModels != null) {
                for (BackgroundItemModel item : backgroundItemModels) {
                    // Entries whose local background file is missing are dropped, so the grid
                    // lists only backgrounds present on disk.
                    final File itemFlie = new File(item.getBackgroundPath(BackgroundManagerActivity.this));
                    if (itemFlie.exists()) {
                        backgroundItems.add(item);
                    }
                }
            }
            themeAdapter.setItems(backgroundItems);
        }
    }

    public final void init() {
        addDefaultGalleryItem();
        initAdapter();
        loadBackgroundItems();
    }

    public final void initAdapter() {
        themeAdapter = new ThemeAdapter(this, backgroundItems, 2, 2);
        int spacing = (int) getResources().getDimension(securitylock.fingerlock.R.dimen.dp16);
        // The column count here must match the 3 given to the spacing decoration.
        rvBackgroundItem.setLayoutManager(new GridLayoutManager(this, 3));
        rvBackgroundItem.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        OverScrollDecoratorHelper.setUpOverScroll(rvBackgroundItem, 0);
        rvBackgroundItem.setAdapter(themeAdapter);
        themeAdapter.setListener((pos, isItemLock) -> onBackgroundItemClick(pos, isItemLock));
    }

    private void onBackgroundItemClick(int pos, boolean isItemLock) {
        if (pos == 0) {
            openCustomWallpaper();
        } else {
            openThemePreview(pos);
        }
    }

    /**
     * Subtracting one skips the gallery entry; for example, tapping grid position 3 sends 2, the
     * index among downloaded items. Request code 102 routes the result back.
     */
    public final void openThemePreview(int pos) {
        Intent intent = new Intent(BackgroundManagerActivity.this, PreviewThemeActivity.class);
        intent.putExtra("extra_downloaded_pos", pos - 1);
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
        startActivityForResult(intent, 102);
    }

    public void openCustomWallpaper() {
        // With READ_EXTERNAL_STORAGE granted, the picker opens under request code 101; otherwise
        // the explanation dialog is shown.
        if (ContextCompat.checkSelfPermission(BackgroundManagerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent installIntent = new Intent(BackgroundManagerActivity.this, CustomWallpaperActivity.class);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(installIntent, 101);
        } else {
            showGalleryPermissionDialog(waitingForPermission);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            // The picked path is stored on the gallery entry, which supplies the text colour
            // "#ffffff", and then applied.
            BackgroundItemModel item = backgroundItems.get(0);
            item.setBackGroundPath(data.getStringExtra("extra_path_item_gallery"));
            applyBackground(item);
        }

        // A successful preview is passed up to the caller and this screen closes.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Two slots are kept. If slot 1 is empty, the item goes there. Otherwise any slot 2 path and
     * colour shift into slot 1, and the item goes into slot 2. For example, slots A and B become B
     * and the new item; A and empty become A and the new item. The chosen slot becomes the active
     * wallpaper, and the "intent_switch_theme" broadcast tells receivers to switch.
     */
    public final void applyBackground(BackgroundItemModel selectItem) {
        if (selectItem == null) {
            return;
        }
        int postionSlot = 1;
        if (!TextUtils.isEmpty(Prefs.getInstance(BackgroundManagerActivity.this).getSelectItemPath(1))) {
            String path2 = Prefs.getInstance(BackgroundManagerActivity.this).getSelectItemPath(2);
            if (!TextUtils.isEmpty(path2)) {
                String textColor2 = Prefs.getInstance(BackgroundManagerActivity.this).getSlotTextColor(2);
                Prefs.getInstance(BackgroundManagerActivity.this).setSlotItemPath(1, path2);
                Prefs.getInstance(BackgroundManagerActivity.this).setSlotTextColor(1, textColor2);
            }
            postionSlot = 2;
        }
        Prefs.getInstance(BackgroundManagerActivity.this).setSlotItemPath(postionSlot, selectItem.getBackgroundPath(BackgroundManagerActivity.this));
        Prefs.getInstance(BackgroundManagerActivity.this).setSlotTextColor(postionSlot, selectItem.getTextColor());
        Prefs.getInstance(BackgroundManagerActivity.this).setWallpaperAtPosition(postionSlot);
        sendBroadcast(new Intent("intent_switch_theme"));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sets the flag so this and later dialogs send the user to app settings.
     */
    public void requestGalleryPermission() {
        waitingForPermission = true;
        showGalleryPermissionDialog(true);
    }

    /**
     * Allow opens app settings when permissionRequested is true, and otherwise starts the runtime
     * request through StoragePermissionDispatcher. Cancel does nothing.
     */
    public void showGalleryPermissionDialog(final boolean permissionRequested) {
        CustomizeDialog permissionDialog = new CustomizeDialog(this);
        permissionDialog.setMessageRes(R.string.permssion_message_for_background_gallery);
        permissionDialog.setAllowRes(R.string.allow);
        permissionDialog.setDenyRes(R.string.cancel);
        permissionDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                if (permissionRequested) {
                    AnalyticsLogger.openAppSettings(BackgroundManagerActivity.this);
                } else {
                    StoragePermissionDispatcher.requestWithCheck(BackgroundManagerActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        permissionDialog.showDialog();
    }

    public void retryGalleryPermission() {
        showGalleryPermissionDialog(false);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to the dispatcher that started the storage
        // request.
        StoragePermissionDispatcher.onRequestPermissionsResult(BackgroundManagerActivity.this, requestCode, grantResults);
    }
}
