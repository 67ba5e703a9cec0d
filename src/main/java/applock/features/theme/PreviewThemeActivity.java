/*
 * Shows a swipeable, full-screen preview of wallpaper themes behind a lock-screen clock. From it
 * the user can download a theme, or apply a downloaded one to one of two wallpaper slots.
 * handleIntent picks the starting page and fills themeItems from an encrypted JSON list in
 * storage, keeping either every entry or only those whose background file exists. initView then
 * shows one PreviewThemeFragment per item through PreviewPagerAdapter, and page changes update the
 * button, the clock color and the fragment's video. Download progress arrives as
 * DownloadProgressEvent posts on the default EventBus, and downloadingPosition (persisted through
 * AppPrefs) marks the single download being tracked.
 */
package applock.features.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import applock.features.iap.ui.PremiumActivity;
import applock.features.theme.decrypt.Security;
import applock.features.theme.download.DownloadService;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.CustomFontTextView;
import securitylock.fingerlock.views.LockScreenClock;

import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.DownloadProgressEvent;
import unnamed.StorageUtils;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentActivity;

public class PreviewThemeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.clockView)
    public LockScreenClock clockView;
    @BindView(R.id.bt_get_theme)
    public FrameLayout btGetTheme;
    @BindView(R.id.pb_download)
    public ProgressBar pbDownload;

    @BindView(R.id.vp_prew)
    public ViewPager2 vpPrew;

    @BindView(R.id.tv_download_stage)
    public CustomFontTextView tvDownloadStage;

    /**
     * Replaced as a whole by either loader, so positions index whichever list was loaded last, and
     * the pager adapter must be rebuilt after a reload, as onNewIntent does.
     */
    public List<BackgroundItemModel> themeItems;

    /**
     * Indexed like themeItems and resized by each new PreviewPagerAdapter. Entries stay null until
     * createFragment builds that page, which is why every reader checks for null.
     */
    public PreviewThemeFragment[] fragments;

    public AppPrefs themeManager;

    /**
     * Item whose download is tracked, captured in startDownload or restored from the saved
     * position. Each status event writes it back into themeItems at downloadingPosition.
     */
    public BackgroundItemModel downloadingItem;
    /**
     * -1 means no tracked download. Any other value blocks a new download in onClickGetTheme and
     * turns updateButtonState to its disabled state.
     */
    public int downloadingPosition = -1;

    /**
     * Starts as the page index from the intent and then follows onPageSelected. Both the button
     * handler and the download events read it.
     */
    public int selectedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * The isRegistered check keeps a repeated call from registering twice, which EventBus rejects.
     * handleIntent must run before initView because the adapter constructor sizes the fragment
     * array from themeItems.
     */
    public final void init() {
        themeManager = AppPrefs.getInstance();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handleIntent(getIntent());
        initView();
    }

    public final void initView() {
        vpPrew.setAdapter(new PreviewPagerAdapter(this));
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // reachable through the fragments array.
        vpPrew.setOffscreenPageLimit(3);

        vpPrew.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position is checked against the list before use; an out-of-range page leaves
                // selectedPosition and the button unchanged.
                if (themeItems == null
                        || position >= themeItems.size()
                        || position < 0) {
                    return;
                }

                selectedPosition = position;

                BackgroundItemModel currentItem = themeItems.get(position);
                if (currentItem == null) {
                    return;
                }
                updateButtonState(currentItem);

                // The item's color string goes through Color.parseColor, so a value such as
                // "#FFFFFF" turns the date, time and week text white.
                String textColor = currentItem.getTextColor();
                int textColorInt = Color.parseColor(textColor);
                PreviewThemeActivity.this.setClockTextColor(textColorInt);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // selectedPosition is checked against the fragments array here, not against
                // themeItems, because this callback indexes the array.
                if (selectedPosition >= fragments.length
                        || selectedPosition < 0) {
                    return;
                }

                PreviewThemeFragment fragment = fragments[selectedPosition];
                if (fragment == null) {
                    return;
                }
                // Dragging pauses the current page's video and settling releases its player and
                // hides the video view; idle leaves the fragment as it is.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:

                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        fragment.pauseVideo();
                        break;

                    case ViewPager2.SCROLL_STATE_SETTLING:
                        fragment.releaseVideo();
                        break;

                }
            }
        });

        // The pager jumps without animation to the page chosen by handleIntent.
        vpPrew.setCurrentItem(selectedPosition, false);
    }

    /**
     * EventBus calls this for each posted DownloadProgressEvent. The null checks cover views that
     * onClickBack or unbinding may already have cleared.
     */
    @Subscribe
    public void onUpdateStatusThemeDownload(DownloadProgressEvent downloadProgressEvent) {
        if (downloadProgressEvent == null || themeItems == null
                || btGetTheme == null || pbDownload == null) {
            return;
        }
        switch (downloadProgressEvent.getStatus()) {
            // download started
            case 1:
                // The tracked item is put back at its index so the list matches what was handed to
                // DownloadService.
                if (downloadingPosition >= 0 && downloadingItem != null) {
                    themeItems.set(downloadingPosition, downloadingItem);
                }
                pbDownload.setProgress(0);
                btGetTheme.setEnabled(false);
                btGetTheme.setAlpha(0.8f);
                // The label shows 0 percent whatever page is showing, and the button stays
                // disabled until a finished or failed event.
                tvDownloadStage.setText(getString(R.string.notifi_donwload_percent, 0));
                break;

            // download in progress
            case 2:
                pbDownload.setProgress(downloadProgressEvent.getProgress());
                // The bar moves for every progress event, but the label changes only while the
                // user views the downloading page. For example, with page 2 downloading and page 5
                // showing, the bar advances and page 5 keeps its own label.
                if (downloadingPosition == selectedPosition) {
                    btGetTheme.setAlpha(0.8f);
                    tvDownloadStage.setText(getString(R.string.notifi_donwload_percent,
                            downloadProgressEvent.getProgress()));
                }
                break;

            // download failed
            case 4:
                // A failure with no tracked download changes no views; downloadingPosition is
                // still reset below.
                if (downloadingPosition >= 0) {
                    if (downloadingItem != null) {
                        themeItems.set(downloadingPosition, downloadingItem);
                    }
                    if (downloadingPosition == selectedPosition) {
                        tvDownloadStage.setText(securitylock.fingerlock.R.string.download_theme);
                    }
                    else {
                        // On a different page, the label reflects whether that page's own file is
                        // already on the device.
                        tvDownloadStage.setText(isDownloaded(themeItems.get(selectedPosition))
                                ? securitylock.fingerlock.R.string.apply : securitylock.fingerlock.R.string.download_theme);
                    }
                    btGetTheme.setEnabled(true);
                    btGetTheme.setAlpha(0.8f);
                    pbDownload.setProgress(0);
                    Toast.makeText(this, getString(R.string.notifi_content_donwload_error), Toast.LENGTH_SHORT).show();
                }
                // Cleared on every failure event so the button can start a new download.
                downloadingPosition = -1;

                break;

            // download finished
            case 3:
                // A finished event with no tracked download returns before touching any view.
                if (downloadingPosition < 0) {
                    return;
                }

                if (downloadingItem != null) {
                    themeItems.set(downloadingPosition, downloadingItem);
                }

                if (downloadingPosition == selectedPosition) {
                    // The fragment may not exist yet, because createFragment fills the array
                    // lazily.
                    PreviewThemeFragment themeFragment = fragments[selectedPosition];
                    if (themeFragment != null) {
                        // Now that the file exists, the fragment can show its play button.
                        themeFragment.updatePlayButton();
                    }
                    tvDownloadStage.setText(securitylock.fingerlock.R.string.apply);
                } else {
                    tvDownloadStage.setText(isDownloaded(themeItems.get(selectedPosition))
                            ? securitylock.fingerlock.R.string.apply : securitylock.fingerlock.R.string.download_theme);
                }

                btGetTheme.setEnabled(true);
                btGetTheme.setAlpha(1.0f);

                pbDownload.setProgress(100);
                // The bar shows 100 briefly and is set back to 0 after 100 milliseconds.
                pbDownload.postDelayed(() -> resetProgress(), 100);


                Toast.makeText(this, getString(R.string.notifi_content_download_success), Toast.LENGTH_SHORT).show();

                downloadingPosition = -1;
                break;
        }
    }

    /**
     * Loads every theme entry, then restores a download saved in AppPrefs by an earlier instance.
     * If reading, decrypting or parsing fails, the exception is printed and the list stays empty,
     * because addAll runs last.
     */
    public final void loadThemesAndSelection() {
        themeItems = new ArrayList<>();
        // The storage file name is held as a Base64 constant and decoded before the read;
        // loadDownloadedItems reads the same file.
        String encodedKeys = new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", Base64.DEFAULT));
        String encryptedData = StorageUtils.readTextFile(this, encodedKeys);
        if (!TextUtils.isEmpty(encryptedData)) {
            try {
                String decryptedData = Security.decryptAES(encryptedData);
                List<BackgroundItemModel> arrayData = AnalyticsLogger.fromJsonArray(decryptedData,
                         BackgroundItemModel[].class);
                themeItems.addAll(arrayData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The saved position is taken as is; downloadingItem is set only when that position falls
        // inside the loaded list.
        downloadingPosition = themeManager.getDownloadStagePosition();

        if (downloadingPosition >= 0 && downloadingPosition < themeItems.size()) {
            downloadingItem = themeItems.get(downloadingPosition);
        }
    }

    /**
     * Reads the same stored list but keeps only items whose background file exists, so page
     * indexes refer to this shorter list. No download state is restored here. An exception partway
     * through the loop keeps the items already added.
     */
    public final void loadDownloadedItems() {
        themeItems = new ArrayList<>();
        String encodedKeys = new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", Base64.DEFAULT));
        String encryptedData = StorageUtils.readTextFile(this, encodedKeys);
        if (!TextUtils.isEmpty(encryptedData)) {
            try {
                String decryptedJson = Security.decryptAES(encryptedData);
                List<BackgroundItemModel> arrayItems = AnalyticsLogger.fromJsonArray(decryptedJson,
                        BackgroundItemModel[].class);
                List<BackgroundItemModel> fullListItems = new ArrayList<>(arrayItems);
                for (BackgroundItemModel item : fullListItems) {
                    File checkFile = new File(item.getBackgroundPath(this));
                    if (checkFile.exists()) {
                        themeItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception is printed and ignored, including a null clockView after releaseClock.
     */
    public final void setClockTextColor(int textColor) {
        try {
            clockView.dateView.setTextColor(textColor);
            clockView.timeView.setTextColor(textColor);
            clockView.weekView.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the clock and drops the reference, so later color changes fall into the catch in
     * setClockTextColor.
     */
    public final void releaseClock() {
        if (clockView != null) {
            clockView.stop();
            clockView = null;
        }
    }

    /**
     * The reload may change the list's size and order, so a new adapter replaces the old one and
     * resizes the fragments array before the pager jumps to the new selection.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        vpPrew.setAdapter(new PreviewPagerAdapter(this));
        vpPrew.setCurrentItem(selectedPosition, false);
    }

    /**
     * A non-negative "extra_downloaded_pos" selects that index in the downloaded-only list.
     * Otherwise "extra_theme_detail" (default 0) indexes the full list. For example,
     * extra_downloaded_pos = 2 opens the third downloaded theme.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int downloadedItemPos = intent.getIntExtra("extra_downloaded_pos", -1);
        if (downloadedItemPos >= 0) {
            selectedPosition = downloadedItemPos;
            loadDownloadedItems();
        } else {
            selectedPosition = intent.getIntExtra("extra_theme_detail", 0);
            loadThemesAndSelection();
        }
    }

    /**
     * Views are cleared before finishing, and the paired no-move animation keeps the screen from
     * sliding away.
     */
    @OnClick(R.id.iv_back)
    public void onClickBack() {
        ViewUtils.clearViews(vpPrew, clockView, btGetTheme, ivBack);
        finish();
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
    }

    /**
     * The premium screen opens only when the network is available; otherwise a toast reports the
     * missing connection.
     */
    public final void showPremiumOrNetworkError() {
        if (AnalyticsLogger.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, PremiumActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show(this, securitylock.fingerlock.R.string.network_not_connect);
        }
    }

    /**
     * A downloaded item is applied for premium users and sends others to
     * showPremiumOrNetworkError. An item not yet downloaded is refused while another download is
     * tracked; otherwise it goes to startDownload, which checks premium status again.
     */
    @OnClick(R.id.pb_download)
    public void onClickGetTheme() {
        if (themeItems == null || selectedPosition < 0 || selectedPosition >= themeItems.size()) {
            return;
        }
        BackgroundItemModel item = themeItems.get(selectedPosition);
        if (item == null) {
            return;
        }

        if (isDownloaded(item)) {
            if (Prefs.getInstance(this).isActiveUserPremium()) {
                applyThemeToSlot(selectedPosition);
            } else {
                showPremiumOrNetworkError();
            }
        } else {
            if (downloadingPosition != -1) {
                Toast.makeText(this, R.string.on_download_alert, Toast.LENGTH_SHORT).show();
                return;
            }
            startDownload(selectedPosition);
        }
    }

    /**
     * oldPosition is the slot number, 1 or 2. The stored path is the id file directory plus the
     * item id, so an item with id 10023 stores "<id dir>/10023". Slot path, text color and
     * wallpaper position are all written before the "intent_switch_theme" broadcast and the
     * RESULT_OK finish.
     */
    public final void applyTheme(int oldPosition, BackgroundItemModel item) {
        if (item == null) {
            return;
        }

        String itemPath = StorageUtils.getIdFileDir(this)
                + File.separator + item.getId();
        Prefs.getInstance(this).setSlotItemPath(oldPosition, itemPath);
        Prefs.getInstance(this).setSlotTextColor(oldPosition, item.getTextColor());
        Prefs.getInstance(this).setWallpaperAtPosition(oldPosition);
        sendBroadcast(new Intent("intent_switch_theme"));
        setResult(RESULT_OK);
        ViewUtils.clearViews(vpPrew, clockView, btGetTheme, ivBack);
        finish();
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
    }

    /**
     * Slot 1 is filled first when empty, else slot 2. When both are full, slot 2's path and color
     * move to slot 1 and the new theme takes slot 2, so the earlier slot 1 theme is dropped.
     */
    public final void applyThemeToSlot(int position) {
        BackgroundItemModel item = themeItems.get(position);
        if (isPrimarySlotEmpty() && isSecondarySlotEmpty()) {
            applyTheme(1, item);
        } else if (isPrimarySlotEmpty() && !isSecondarySlotEmpty()) {
            applyTheme(1, item);
        } else if (!isPrimarySlotEmpty() && isSecondarySlotEmpty()) {
            applyTheme(2, item);
        } else {
            copySlotToPrimary();
            applyTheme(2, item);
        }
    }

    /**
     * A slot counts as empty when its stored path is null or "", which TextUtils.isEmpty treats
     * alike.
     */
    public final boolean isPrimarySlotEmpty() {
        String wallpaperPath = Prefs.getInstance(this)
                .getSelectItemPath(1);
        return TextUtils.isEmpty(wallpaperPath);
    }

    public final boolean isSecondarySlotEmpty() {
        String wallpaperPath = Prefs.getInstance(this)
                .getSelectItemPath(2);
        return TextUtils.isEmpty(wallpaperPath);
    }

    /**
     * Copies only the path and text color; slot 2 keeps its values until applyTheme overwrites
     * them.
     */
    public final void copySlotToPrimary() {
        Prefs.getInstance(this).setSlotItemPath(1,
                Prefs.getInstance(this).getSelectItemPath(2));
        Prefs.getInstance(this).setSlotTextColor(1,
                Prefs.getInstance(this).getSlotTextColor(2));
    }

    /**
     * Unregistering stops EventBus from delivering events to the destroyed activity, and
     * releaseClock stops the clock.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        releaseClock();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ViewUtils.clearViews(vpPrew, clockView, btGetTheme, ivBack);
        super.onBackPressed();
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
    }

    private void resetProgress() {
        pbDownload.setProgress(0);
    }

    /**
     * The downloaded check comes first, so an item already on the device shows "apply" even while
     * another download is tracked. Otherwise a tracked download disables the button at 0.8 alpha,
     * and with none running the button offers a download.
     */
    public final void updateButtonState(BackgroundItemModel item) {
        if (item == null || btGetTheme == null) {
            return;
        }

        if (isDownloaded(item)) {
            tvDownloadStage.setText(securitylock.fingerlock.R.string.apply);
            btGetTheme.setEnabled(true);
            btGetTheme.setAlpha(1.0f);
        } else if (downloadingPosition >= 0) {
            btGetTheme.setEnabled(false);
            tvDownloadStage.setText(R.string.on_download_alert);
            btGetTheme.setAlpha(0.8f);
        } else {
            btGetTheme.setEnabled(true);
            btGetTheme.setAlpha(1.0f);
            tvDownloadStage.setText(securitylock.fingerlock.R.string.download_theme);
        }
    }

    /**
     * An item counts as downloaded only when a file exists at its background path; the fragment
     * applies the same test.
     */
    public final boolean isDownloaded(BackgroundItemModel item) {
        if (item == null) {
            return false;
        }

        File itemFile = new File(item.getBackgroundPath(this));
        return itemFile.exists();
    }

    /**
     * Only premium users reach DownloadService. The position is saved through AppPrefs so a
     * recreated activity can restore the tracked download in loadThemesAndSelection. The item
     * travels to the service as a Parcelable under "DownloadWallpaperItem".
     */
    public void startDownload(int position) {
        if (Prefs.getInstance(PreviewThemeActivity.this).isActiveUserPremium()) {
            if (themeItems == null || themeItems.size() <= position) {
                return;
            }
            downloadingPosition = position;
            downloadingItem = themeItems.get(position);
            themeItems.set(position, downloadingItem);

            themeManager.setDownloadStagePosition(position);
            Intent intent = new Intent(this, DownloadService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("DownloadWallpaperItem", downloadingItem);
            intent.putExtras(bundle);
            startService(intent);
        } else {
            showPremiumOrNetworkError();
        }
    }

    /**
     * Inner class that reads the activity's themeItems, so that list must be loaded before
     * construction. Each new adapter replaces the shared fragments array with one sized to the
     * current list.
     */
    public class PreviewPagerAdapter extends FragmentStateAdapter {

        public PreviewPagerAdapter(FragmentActivity activity) {
            super(activity);
            fragments = new PreviewThemeFragment[themeItems.size()];
        }

        @Override
        public int getItemCount() {
            return themeItems.size();
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the cached fragment for a page when one exists; otherwise builds one from
            // the item and caches it so the activity can reach it by position.
            if (fragments[position] == null) {
                fragments[position] = PreviewThemeFragment.newInstance(themeItems.get(position));
            }
            return fragments[position];
        }
    }

}
