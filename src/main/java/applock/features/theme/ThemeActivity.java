/*
 * Shows the lock-screen theme manager: a default wallpaper, two custom slots whose image paths
 * live in Prefs, and a horizontal list of store themes. onCreate runs init, which creates the
 * presenter and download-state prefs, builds the views and adapter, and then loads themes. Loading
 * uses the network when the cache is older than seven days and otherwise an encrypted local file,
 * and both paths fill the shared themeItems list that the adapter displays. Slot clicks, remove
 * buttons, dialogs and activity results all write Prefs and then refresh the slot previews and the
 * selected-check indicators together. EventBus events from downloads and premium activation update
 * the same state while the activity is registered between onStart and onDestroy.
 */
package applock.features.theme;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.MainActivity;
import applock.features.iap.ui.PremiumActivity;
import applock.features.model.PremiumActiveEvent;
import applock.features.theme.decrypt.Security;
import applock.features.theme.download.DownloadService;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.AnalyticsLogger;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import unnamed.ScreenUtil;
import com.bumptech.glide.request.RequestOptions;
import unnamed.StorageUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import com.bumptech.glide.Glide;
import unnamed.NativeAdView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeView;
import com.bumptech.glide.MemoryCategory;
import unnamed.ThemeAdapter;
import unnamed.ThemePresenter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.Experiments;
import unnamed.DownloadProgressEvent;

/**
 * Cài đặt nhiều theme hình nền khóa
 * - Chức năng thêm theme
 * - Chức năng theme mặc định
 */
public class ThemeActivity extends BaseActivity implements ThemeView {

    // ===== UI COMPONENTS =====
    @BindView(R.id.iv_default_item_preview) public ImageView ivDefaultItemPreview;
    @BindView(R.id.iv_selected_item1) public ImageView ivSelectedItem1;
    @BindView(R.id.iv_selected_item2) public ImageView ivSelectedItem2;
    @BindView(R.id.iv_selected_item_default) public ImageView ivSelectedItemDefault;
    @BindView(R.id.iv_more_item_1_preview) public ImageView ivMoreItem1Preview;
    @BindView(R.id.iv_more_item_2_preview) public ImageView ivMoreItem2Preview;
    @BindView(R.id.iv_add_item_1) public ImageView ivAddItem1;
    @BindView(R.id.iv_add_item_2) public ImageView ivAddItem2;
    @BindView(R.id.iv_remove_more_item_1) public ImageView ivRemoveMoreItem1;
    @BindView(R.id.iv_remove_more_item_2) public ImageView ivRemoveMoreItem2;
    @BindView(R.id.place_holder_theme) public LinearLayout placeholderThemeViewgroup;
    @BindView(R.id.ll_empty_layout) public ConstraintLayout llEmptyLayout;
    @BindView(R.id.native_theme) public FrameLayout nativeTheme;
    @BindView(R.id.rv_store_theme) public GravitySnapRecyclerView rvStoreTheme;
    @BindView(R.id.shimmer_store_theme) public ShimmerFrameLayout shimmerStoreTheme;
    @BindView(R.id.sl_empty_data) public ShimmerFrameLayout slEmptyData;
    @BindView(R.id.tv_check_connect) public CustomFontTextView tvCheckConnect;
    @BindView(R.id.tv_lable_alert_connection) public CustomFontTextView tvLableAlertConnection;
    @BindView(R.id.tv_view_all_store_theme) public TextView tvViewAllStoreTheme;

    // ===== DATA & STATE =====
    public ThemePresenter themePresenter;
    /**
     * Built in initView and handed themeItems, so later loads must pass the replacement list
     * through setItems.
     */
    public ThemeAdapter themeAdapter;
    /**
     * Holds the store themes shown by the adapter; it is replaced on each load, and the entry at
     * the saved download-stage index is flagged as downloading.
     */
    public List<BackgroundItemModel> themeItems;

    /**
     * App-wide prefs that hold this activity's living flag and the download-stage position and
     * flag; assigned in initStateTracker.
     */
    public AppPrefs prefs;
    /**
     * Set by onBackPressed when the experiment defers leaving, and consumed once in onResume,
     * which then calls backHome.
     */
    public boolean pendingBackHome;

    // Guards against opening another screen twice before a result comes back
    public boolean isStoreOpening = false;

    // Whether the remove buttons of the custom slots are shown
    public boolean deleteMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of view setup.
        setLivingFlagOnCreate();
        super.onCreate(savedInstanceState);
        // init reads the bound view fields, so it runs after super.onCreate.
        init();
    }

    public final void init() {
        // A failure while adding the native ad view is only printed, so the rest of init still
        // runs.
        try {
            if (nativeTheme != null) {
                NativeAdView nativeAdView = new NativeAdView(this);
                nativeTheme.addView(nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initStateTracker creates themePresenter and prefs, initView creates
        // themeAdapter, and loadThemes needs all three.
        initStateTracker();
        initView();
        loadThemes();
    }

    public final void initView() {
        // Sizes the shimmer placeholders and starts their shimmer, which loadThemes or the load
        // callbacks later stop.
        sizePlaceholders();
        setItemHeight(llEmptyLayout);
        setItemHeight(findViewById(R.id.cl_your_theme));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvStoreTheme.setLayoutManager(layoutManager);
        rvStoreTheme.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(rvStoreTheme, 1);
        themeItems = new ArrayList<>();
        // The adapter gets the same list object, so both point to one list until a load replaces
        // it.
        themeAdapter = new ThemeAdapter(this, (ArrayList<BackgroundItemModel>) themeItems, 1, 1);
        themeAdapter.setListener((position, isSelected) -> onThemeItemClick(position, isSelected));
        int spacingPx = (int) getResources().getDimension(securitylock.fingerlock.R.dimen.dp16);
        rvStoreTheme.addItemDecoration(new SpacingItemDecoration(spacingPx));
        rvStoreTheme.setAdapter(themeAdapter);
        // Runs before the slot previews are drawn so a non-premium user always sees the default
        // wallpaper selected.
        resetIfNotPremium();
        updateSlotViews();
        updateSelectedIndicators();
    }

    /**
     * isSelected is ignored; every tap opens the preview for that position.
     */
    private void onThemeItemClick(int position, boolean isSelected) {
        openPreviewTheme(position);
    }

    /* ---- THEMES LOAD ---- */
    public final void loadThemes() {
        // Raises Glide's memory budget while this screen is alive; onDestroy sets it back to
        // NORMAL.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);

        // Offline: hide the loading shimmer and show the empty layout, whose Wi-Fi button lets the
        // user reconnect and reload through onActivityResult.
        if (!AnalyticsLogger.isConnected(this)) {
            shimmerStoreTheme.stopShimmer();
            shimmerStoreTheme.setVisibility(View.GONE);
            setEmptyState(true);
            return;
        }

        // The cache counts as fresh while setThemeItems last stamped a request time less than a
        // week ago.
        boolean expired = isStoreCacheExpired(); // last request older than 7 days

        if (!expired) {
            // Use cached data
            loadStoreDataFromFile();
            return;
        }

        if (themePresenter != null) {
            // The presenter answers through the ThemeView callbacks, setThemeItems on success or
            // onError with a code.
            themePresenter.loadStoreThemes();
        }
    }

    public final boolean isStoreCacheExpired() {
        // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int; a request
        // stamped 8 days ago gives about 691,200,000 ms and counts as expired.
        return System.currentTimeMillis() - Prefs.getInstance(this).getLastTimeRequest()
                > 7 * 24 * 60 * 60 * 1000;
    }

    /**
     * Prefs keys for the two custom slot image paths.
     */
    private static final int KEY_THEME_1 = 1;
    private static final int KEY_THEME_2 = 2;
    /**
     * Wallpaper positions stored in Prefs; 0 is the default. Slot keys and positions share the
     * numbers 1 and 2, so a slot's key equals its wallpaper position.
     */
    private final static int THEME_DEFAULT = 0;
    private final static int THEME_1 = 1;
    private final static int THEME_2 = 2;

    public final boolean isWallpaperAt(int index) {
        int currentWallPaper = Prefs.getInstance(this).getWallpaperAtPosition();
        return currentWallPaper == index;
    }

    public final void applyWallpaperAtPosition(int position) {
        // Store the choice, then broadcast the "intent_switch_theme" action so any registered
        // receivers can react, then redraw the check marks.
        Prefs.getInstance(this).setWallpaperAtPosition(position);
        sendBroadcast(new Intent("intent_switch_theme"));
        updateSelectedIndicators();
    }

    public final boolean isDownloadServiceRunning() {
        // Scans the running services for DownloadService by class name; a null manager is taken to
        // mean not running.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;

        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public final void loadStoreDataFromFile() {
        // The file name is kept as a Base64 literal and decoded at run time.
        String fileName = new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", Base64.DEFAULT));
        String encryptedData = StorageUtils.readTextFile(this, fileName);

        // A missing or empty file shows the empty layout and leaves the list and adapter
        // untouched.
        if (TextUtils.isEmpty(encryptedData)) {
            setEmptyState(true);
            return;
        }

        if (shimmerStoreTheme != null) {
            shimmerStoreTheme.stopShimmer();
            shimmerStoreTheme.setVisibility(View.GONE);
        }
        // The list is shown before parsing; if decrypting or parsing fails, the catch block
        // switches back to the empty state.
        setEmptyState(false);
        try {
            // If decryption or parsing throws, the empty state is shown.
            themeItems = AnalyticsLogger.fromJson(Security.decryptAES(encryptedData), BackgroundItemModel[].class);
        } catch (Exception e) {
            e.printStackTrace();
            setEmptyState(true);
            return;
        }

        // Restores the downloading flag on the item whose index was saved when its download
        // started; -1 or any index past the list end is skipped.
        int stage = prefs.getDownloadStagePosition();

        if (stage >= 0 && stage < themeItems.size()) {
            BackgroundItemModel item = themeItems.get(stage);
            item.setOnDownload(true);
            themeItems.set(stage, item);
        }

        themeAdapter.setItems(themeItems);
    }

    public final void setItemDownloaded(int position, boolean isDownloaded) {
        // A negative position, such as the -1 stage sentinel, is ignored.
        if (position < 0) return;

        BackgroundItemModel item = themeItems.get(position);
        if (item != null) {
            item.setOnDownload(isDownloaded);
            themeItems.set(position, item);
            // Only that row is redrawn, not the whole list.
            themeAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setThemeItems(List<BackgroundItemModel> themes) {
        try {
            // Any exception here is printed and swallowed, so the screen keeps whatever state it
            // had reached.
            shimmerStoreTheme.stopShimmer();
            shimmerStoreTheme.setVisibility(View.GONE);
            rvStoreTheme.setVisibility(View.VISIBLE);

            // Copies the presenter's list into a new list rather than keeping the caller's.
            themeItems = new ArrayList<>();
            themeItems.addAll(themes);
            
            setEmptyState(false);

            final int downloadStage = prefs.getDownloadStagePosition();
            if (downloadStage >= 0 && downloadStage < themeItems.size()) {
                BackgroundItemModel stageItem = themeItems.get(downloadStage);
                stageItem.setOnDownload(true);
                themeItems.set(downloadStage, stageItem);
            }

            themeAdapter.setItems(themeItems);
            // Stamps the request time that isStoreCacheExpired reads, so loads in the next seven
            // days use the local file.
            Prefs.getInstance(this).setLastTimeRequest(System.currentTimeMillis());
            if (themePresenter != null) themePresenter.attachView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setEmptyState(boolean isEmpty) {
        try {
            // Empty hides the store list and its view-all link, shows the empty layout and
            // shimmers it; not empty reverses all three.
            rvStoreTheme.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            llEmptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            tvViewAllStoreTheme.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if (isEmpty) {
                slEmptyData.startShimmer();
            } else {
                slEmptyData.stopShimmer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setEmptyState, this swaps the empty layout's message for the invalid-request text and
     * hides the Wi-Fi check button; onError calls it for code 401.
     */
    public final void showConnectionError() {
        try {
            rvStoreTheme.setVisibility(View.GONE);
            // The visibility and shimmer checks avoid restarting a shimmer that is already
            // running.
            if (llEmptyLayout.getVisibility() != View.VISIBLE) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            }
            if (!slEmptyData.isShimmerStarted()) {
                slEmptyData.startShimmer();
            }
            tvViewAllStoreTheme.setVisibility(View.GONE);
            tvLableAlertConnection.setText(R.string.invalid_request_token);
            tvCheckConnect.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isSlot1Empty() {
        // A slot is empty when its stored path is null or "".
        return TextUtils.isEmpty(Prefs.getInstance(this).getSelectItemPath(KEY_THEME_1));
    }

    public final boolean isSlot2Empty() {
        return TextUtils.isEmpty(Prefs.getInstance(this).getSelectItemPath(KEY_THEME_2));
    }

    public final void updateSlot1Preview(boolean isEmpty) {
        // Premium users see the stored image through Glide, with the empty-theme drawable as
        // placeholder and the memory cache skipped so a replaced file at the same path is reread.
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            Glide.with(this)
                    .asDrawable().load(Prefs.getInstance(this)
                            .getSelectItemPath(KEY_THEME_1))
                    .skipMemoryCache(true)
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_emty_theme))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivMoreItem1Preview);

        } else {
            if (ivMoreItem1Preview != null) {
                ivMoreItem1Preview.setImageResource(R.drawable.bg_emty_theme);
            }
            // A non-premium user's wallpaper position is forced back to 0 here, without the switch
            // broadcast.
            Prefs.getInstance(this).setWallpaperAtPosition(0);
        }
        if (ivAddItem1 != null) {
            // The add icon is hidden only when the slot has an image and the user is premium; for
            // example, a premium user with an empty slot still sees it.
            ivAddItem1.setVisibility(!isEmpty && Prefs.getInstance(this).isActiveUserPremium() ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateSlot2Preview(boolean isEmpty) {
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            Glide.with(this)
                    .asDrawable().load(Prefs.getInstance(this).getSelectItemPath(KEY_THEME_2))
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_emty_theme))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivMoreItem2Preview);

        } else {
            if (ivMoreItem2Preview != null) {
                ivMoreItem2Preview.setImageResource(R.drawable.bg_emty_theme);
            }
            // Same non-premium reset as slot 1, again without a broadcast.
            Prefs.getInstance(this).setWallpaperAtPosition(0);
        }
        if (ivAddItem2 != null) {
            ivAddItem2.setVisibility(!isEmpty && Prefs.getInstance(this).isActiveUserPremium() ? View.GONE : View.VISIBLE);
        }
    }

    public final void hideRemoveButtons() {
        // Clears the toggle as well, so the next delete-button press shows the buttons again.
        deleteMode = false;
        if (ivRemoveMoreItem1 != null && ivRemoveMoreItem2 != null) {
            ivRemoveMoreItem1.setVisibility(View.GONE);
            ivRemoveMoreItem2.setVisibility(View.GONE);
        }
    }

    public final void resetIfNotPremium() {
        if (!Prefs.getInstance(this).isActiveUserPremium()) {
            resetWallpaperToDefault();
        }
    }

    public final void initStateTracker() {
        themePresenter = new ThemePresenter(this);
        prefs = AppPrefs.getInstance();
        // Marks this screen alive under the key "theme_actvity"; onDestroy clears it.
        prefs.setLivingActivity("theme_actvity", true);
        // Returns when the download service is running or no download is flagged, leaving the
        // saved stage as it is.
        if (isDownloadServiceRunning() || !prefs.isDownloadStage()) {
            return;
        }

        // A download was marked as running but its service is gone
        prefs.setDownloadStagePosition(-1);
        // Clears the stale stage so no list item is drawn as downloading.
        prefs.setDownloadStage(false);
    }

    public final void clearSlotPaths(int slot) {
        // The slot path is compared with the "ImageFirst" file: a match clears the first gallery
        // image pref, and any other path, even an empty one, clears the last gallery image pref.
        String pathSlot = Prefs.getInstance(this).getSelectItemPath(slot);

        boolean isFirstImage = TextUtils.equals(pathSlot, StorageUtils.getImageFile(this, "ImageFirst").getAbsolutePath());
        if (isFirstImage) {
            Prefs.getInstance(this).setFirstImageFileGallery("");
        } else {
            Prefs.getInstance(this).setLastImageFileGallery("");
        }
    }

    public final void setItemHeight(View view) {
        // Each item is a fixed fraction of screen height; for example, a 1920 px screen gives 1920
        // / 3.6 = 533 px after truncation.
        int heightPx = (int) ((ScreenUtil.getScreenHeight(this) / 3.6f));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = heightPx;
        view.setLayoutParams(lp);
    }

    public final void showRemoveThemeDialog(int slot) {
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setTitleRes(R.string.dialog_remove_theme_title);
        customizeDialog.setMessageRes(R.string.dialog_remove_theme_message);
        customizeDialog.setDenyRes(R.string.dialog_remove_theme_cta_negavite);
        customizeDialog.setAllowRes(R.string.dialog_remove_theme_cta_possitive);
        customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                // Confirming resets the wallpaper to default with a broadcast, since the slot
                // being removed is the active one, and then clears that slot's path.
                clearSlotPaths(slot);
                resetWallpaperToDefault();
                if (slot == KEY_THEME_1) {
                    Prefs.getInstance(ThemeActivity.this).setSlotItemPath(KEY_THEME_1, "");
                    ivRemoveMoreItem1.setVisibility(View.GONE);
                }
                if (slot == KEY_THEME_2) {
                    Prefs.getInstance(ThemeActivity.this).setSlotItemPath(KEY_THEME_2, "");
                    ivRemoveMoreItem2.setVisibility(View.GONE);
                }
                // Redraws both slot previews and the check marks from the updated Prefs.
                updateSlotViews();
                updateSelectedIndicators();
            }

            @Override
            public void onCancel() {
            }
        });
        customizeDialog.show();
    }

    public final void openSlotPicker() {
        // Only premium users may pick slot images; others are sent to the premium screen.
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            if (deleteMode) hideRemoveButtons();
            // isStoreOpening blocks a second launch until onActivityResult clears it.
            if (!isStoreOpening) {
                startActivityForResult(new Intent(this, BackgroundManagerActivity.class), 102);
                isStoreOpening = true;
            }
            return;
        }
        openPremiumScreen();
    }

    public final void openPremiumScreen() {
        // Offline users get a toast instead of the premium screen.
        if (!AnalyticsLogger.isConnected(this)) {
            ToastUtil.showToast(this, securitylock.fingerlock.R.string.network_not_connect);
            return;
        }
        Intent intent = new Intent(this, PremiumActivity.class);
        startActivity(intent);
    }

    public final void openPreviewTheme(int position) {
        Intent intent = new Intent(ThemeActivity.this, PreviewThemeActivity.class);
        intent.putExtra("extra_theme_detail", position);
        // Called before starting the preview so the do_not_move animation applies to that
        // transition.
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
        startActivityForResult(intent, 102);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initToolbar() {
        super.initToolbar();
        toolbarTitle.setText(securitylock.fingerlock.R.string.theme);
    }

    public final void sizePlaceholders() {
        // Width is a third of the screen minus the dp64 margin; for example, 1080 px wide with
        // dp64 at 192 px gives (1080 - 192) / 3 = 296 px.
        float toolbar = getResources().getDimension(securitylock.fingerlock.R.dimen.dp64);
        int heightPx = (int) (ScreenUtil.getScreenHeight(this) / 3.6f);
        int widthPx = (int) ((ScreenUtil.getScreenWidth(this) - toolbar) / 3f);

        // Every child of the placeholder group gets the same size, so the row's shape does not
        // depend on how many children it has.
        for (int i = 0; i < placeholderThemeViewgroup.getChildCount(); i++) {
            View view = placeholderThemeViewgroup.getChildAt(i);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = heightPx;
            lp.width = widthPx;
            view.setLayoutParams(lp);
        }
        shimmerStoreTheme.startShimmer();
    }

    @OnClick(R.id.iv_more_item_2_preview)
    public void onClickMoreItem2() {

        // Premium: an empty slot opens the picker, and a filled slot becomes the active wallpaper.
        if (Prefs.getInstance(this).isActiveUserPremium()) {
            if (isSlot2Empty()) {
                openSlotPicker();
                return;
            }
            applyWallpaperAtPosition(THEME_2);
            return;
        }
        openPremiumScreen();
    }

    @OnClick(R.id.iv_more_item_1_preview)
    public void onClickMoreItem1() {

        if (Prefs.getInstance(this).isActiveUserPremium()) {
            if (isSlot1Empty()) {
                openSlotPicker();
                return;
            }
            applyWallpaperAtPosition(THEME_1);
            return;
        }
        openPremiumScreen();
    }

    @OnClick(R.id.iv_default_item_preview)
    public void onClickDefaultItem() {
        // Switches to the default wallpaper with a broadcast, then redraws the check marks.
        resetWallpaperToDefault();
        updateSelectedIndicators();
        ToastUtil.showText(this, "Select default wallpaper");
    }

    @OnClick(R.id.iv_remove_more_item_2)
    public void onClickRemoveItem2() {

        // The active wallpaper needs confirmation before it is removed
        if (isWallpaperAt(THEME_2)) {
            showRemoveThemeDialog(THEME_2);
            return;
        }

        // An inactive slot is cleared at once, without a dialog and without changing the
        // wallpaper.
        clearSlotPaths(THEME_2);
        Prefs.getInstance(this).setSlotItemPath(THEME_2, "");

        if (ivRemoveMoreItem2 != null) {
            ivRemoveMoreItem2.setVisibility(View.GONE);
        }
        // Only slot 2's preview is redrawn; the check marks are unchanged because this slot was
        // not selected.
        updateSlot2Preview(isSlot2Empty());
    }

    @OnClick(R.id.iv_remove_more_item_1)
    public void onClickRemoveItem1() {
        // Same flow as onClickRemoveItem2, for slot 1.
        if (isWallpaperAt(THEME_1)) {
            showRemoveThemeDialog(THEME_1);
            return;
        }

        clearSlotPaths(THEME_1);
        Prefs.getInstance(this).setSlotItemPath(THEME_1, "");

        if (ivRemoveMoreItem1 != null) {
            ivRemoveMoreItem1.setVisibility(View.GONE);
        }
        updateSlot1Preview(isSlot1Empty());
    }

    @OnClick(2131362310)
    public void onClickDeleteTheme() {
        // Toggles delete mode; remove buttons appear only on slots that have an image.
        deleteMode = !deleteMode;
        if (ivRemoveMoreItem1 != null && ivRemoveMoreItem2 != null) {
            ivRemoveMoreItem1.setVisibility(deleteMode && !isSlot1Empty() ? View.VISIBLE : View.GONE);
            ivRemoveMoreItem2.setVisibility(deleteMode && !isSlot2Empty() ? View.VISIBLE : View.GONE);
        }
    }
    @OnClick(R.id.tv_view_all_local_theme)
    public void viewAllLocalTheme() {
        openSlotPicker();
    }

    @OnClick(R.id.tv_view_all_store_theme)
    public void viewAllStoreTheme() {
        // Guarded like openSlotPicker so repeated taps start one store screen.
        if (!isStoreOpening) {
            startActivityForResult(new Intent(this, StoreThemeActivity.class), 102);
            isStoreOpening = true;
        }
    }

    @OnClick(R.id.tv_check_connect)
    public void onCheckConnectClick() {
        // Opens the system Wi-Fi picker; request 1024 makes onActivityResult reload themes once
        // connected.
        startActivityForResult(new Intent("android.net.wifi.PICK_WIFI_NETWORK"), 1024);
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    @Override
    public void onError(int errorCode) {
        // The loading shimmer is stopped for every error code.
        if (shimmerStoreTheme != null) {
            shimmerStoreTheme.stopShimmer();
            shimmerStoreTheme.setVisibility(View.GONE);
        }

        // Only 401 and 404 are handled; any other code leaves just the shimmer hidden.
        switch (errorCode) {
            case 401:
                showConnectionError();
                break;
            case 404:
                // Fall back to the cached store data
                loadStoreDataFromFile();
                break;
        }
    }

    @Subscribe
    public void onUpdateStatusThemeDownload(DownloadProgressEvent downloadProgressEvent) {
        // Events arriving before the list and adapter exist are dropped.
        if (downloadProgressEvent == null) return;

        if (themeItems == null || themeAdapter == null) return;


        switch (downloadProgressEvent.getStatus()) {
            case 1:
                // Status 1 flags the item at the saved stage index as downloading.
                setItemDownloaded(prefs.getDownloadStagePosition(), true);
                break;
            case 3:
            case 4:
                // Statuses 3 and 4 clear the flag, and the stage index is reset to -1 only when
                // the store theme screen is not alive to track it.
                setItemDownloaded(prefs.getDownloadStagePosition(), false);
                if (!prefs.isLivingActivity("store_theme_activity")) {
                    prefs.setDownloadStagePosition(-1);
                }
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so backHome runs only once for each deferred back press.
        if (pendingBackHome) {
            pendingBackHome = false;
            backHome();
        }
    }

    @Override
    public void onDestroy() {
        Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL);
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        prefs.setLivingActivity("theme_actvity", false);
        super.onDestroy();
    }

    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent premiumActiveEvent) {
        if (premiumActiveEvent == null) return;
        // Premium activation changes what slots show and which check is visible, so all of them
        // are redrawn.
        updateSlotViews();
        updateSelectedIndicators();
        if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so registration is checked to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, so the guarded launches work again after any returning screen.
        isStoreOpening = false;

        // Requests 102 with OK refresh the slots and checks; a cancelled result only clears the
        // guard.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            updateSlotViews();
            updateSelectedIndicators();
        }
        if (requestCode == 1024 && AnalyticsLogger.isConnected(this)) {
            loadThemes();
        }
    }

    public final void backHome() {
        // With no MainActivity instance ref, one is started in a new task before finishing, so
        // going back does not leave the app with no screen.
        if (MainActivity.getInstanceRef() == null) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the "it_theme" experiment is enabled, the back press only sets the flag and leaving
        // waits for the next onResume.
        if (Experiments.instance.isEnabled(this, "it_theme", "after", "after")) {
            pendingBackHome = true;
            return;
        }
        backHome();
    }

    /**
     * Adds spacing after every item and extra left spacing before the first, so the row has equal
     * gaps at both ends and between items.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacingPx;

        public SpacingItemDecoration(int spacingPx) {
            this.spacingPx = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            // For example, with spacing 16 the first item gets left 16, right 16 and bottom 16,
            // and later items get left 0, right 16 and bottom 16.
            outRect.bottom = outRect.right = spacingPx;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = spacingPx;
            }
        }
    }

    public final void resetWallpaperToDefault() {
        // Unlike the non-premium resets in the slot previews, this also sends the switch
        // broadcast.
        Prefs.getInstance(this).setWallpaperAtPosition(THEME_DEFAULT);
        sendBroadcast(new Intent("intent_switch_theme"));
    }


    public final void updateSelectedIndicators() {
        try {
            // Non-premium users always see the default checked, whatever position is stored.
            ivSelectedItemDefault.setVisibility(Prefs.getInstance(this).getWallpaperAtPosition() == 0 ||
                    !Prefs.getInstance(this).isActiveUserPremium() ? View.VISIBLE : View.GONE);
            // Slot checks need both a matching stored position and premium status.
            ivSelectedItem1.setVisibility(isWallpaperAt(THEME_1) && Prefs.getInstance(this).isActiveUserPremium() ? View.VISIBLE : View.GONE);
            ivSelectedItem2.setVisibility(isWallpaperAt(THEME_2) && Prefs.getInstance(this).isActiveUserPremium() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateSlotViews() {
        // Each slot's preview is drawn with that slot's own empty state.
        updateSlot1Preview(isSlot1Empty());
        updateSlot2Preview(isSlot2Empty());
    }

}
