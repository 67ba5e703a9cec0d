/*
 * Lists the downloadable themes in a three-column grid and opens a preview for the tapped one.
 * onCreate calls init, which keeps a fixed order: the preferences singleton first, because
 * initData reads the downloading position from it, then the list decrypted from a stored JSON
 * file, then the adapter built over that list. Between onStart and onDestroy, EventBus download
 * events toggle one item's downloading flag, and premium events redraw the grid. When the preview
 * returns RESULT_OK, this screen closes and passes the same result to its caller.
 */
package applock.features.theme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.model.PremiumActiveEvent;
import applock.features.theme.decrypt.Security;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

import unnamed.AnalyticsLogger;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import unnamed.StorageUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import unnamed.GridSpacingItemDecoration;
import unnamed.ThemeAdapter;
import unnamed.DownloadProgressEvent;

public class StoreThemeActivity extends BaseActivity {
    public ThemeAdapter adapter;
    /**
     * Decoded theme entries plus one trailing null entry added by initData; it is handed to the
     * adapter at creation, and each change made here is followed by a notify call on the adapter.
     */
    public List<BackgroundItemModel> backgroundItems;
    @BindView(R.id.iv_scroll_up)
    public ImageView ivScrollup;
    @BindView(R.id.rv_all_store_theme)
    public RecyclerView rvAllStoreTheme;
    /**
     * Preferences singleton holding the live-screen flag and the position of the theme being
     * downloaded, which is reset to -1 when a download event reports status 3 or 4.
     */
    public AppPrefs themeManager;

    /**
     * Static accessor the span lookup uses to reach the adapter; it reads the field at call time,
     * so it sees the adapter assigned in initAdapter.
     */
    public static ThemeAdapter getAdapter(StoreThemeActivity storeThemeActivity) {
        return storeThemeActivity.adapter;
    }

    /**
     * Sets one item's downloading flag and redraws only that cell; a negative position, such as
     * the stored -1, and the trailing null entry are both skipped.
     */
    public final void setItemDownloading(int position, boolean onDownload) {
        BackgroundItemModel item;
        if (position >= 0 && (item = this.backgroundItems.get(position)) != null) {
            item.setOnDownload(onDownload);
            this.backgroundItems.set(position, item);
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * The key "store_theme_activity" must match the one onDestroy clears.
     */
    public final void initThemeManager() {
        AppPrefs singleton = AppPrefs.getInstance();
        this.themeManager = singleton;
        singleton.setLivingActivity("store_theme_activity", true);
    }

    public final void init() {
        initThemeManager();
        initData();
        initAdapter();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initAdapter() {
        ThemeAdapter themeAdapter = new ThemeAdapter(this, this.backgroundItems, 2, 1);
        this.adapter = themeAdapter;
        // A tap opens the preview for the item's adapter position.
        themeAdapter.setListener((position, isDownload) -> onThemeItemClick(position, isDownload));
        // getDimension converts the dp resource to pixels; the cast truncates any fraction.
        int spacing = (int) getResources().getDimension(securitylock.fingerlock.R.dimen.dp16);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 take the whole row
                return StoreThemeActivity.getAdapter(StoreThemeActivity.this).getItemViewType(position) == 2 ? 3 : 1;
            }
        });
        this.rvAllStoreTheme.setLayoutManager(layoutManager);
        // The decoration gets the same column count, 3, as the layout manager, so changing one
        // means changing the other.
        this.rvAllStoreTheme.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        this.rvAllStoreTheme.setAdapter(this.adapter);
        OverScrollDecoratorHelper.setUpOverScroll(this.rvAllStoreTheme, 0);
        this.rvAllStoreTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is idle: once scrolling stops with the button still shown, a hide is
                // posted for 3.5 s later, and a later onScrolled past position 7 can show the
                // button again.
                if (StoreThemeActivity.this.ivScrollup.isShown() && newState == 0) {
                    StoreThemeActivity.this.ivScrollup.getHandler().postDelayed(() -> hideScrollUp(), 3500L);
                }
            }

            private void hideScrollUp() {
                StoreThemeActivity.this.ivScrollup.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step. The button is visible (0) only while
                // layoutManager.findFirstVisibleItemPosition() is above 7; at 7 or below each step hides it again.
                if (layoutManager.findFirstVisibleItemPosition() > 7) {
                    StoreThemeActivity.this.ivScrollup.setVisibility(View.VISIBLE);
                } else {
                    StoreThemeActivity.this.ivScrollup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the stored file, AES-decrypts it and parses it into BackgroundItemModel entries. If
     * the text is empty, or decryption or parsing throws, the activity finishes and returns early
     * with backgroundItems left null, which is why the event handler checks that field.
     */
    public final void initData() {
        // The file name is stored Base64-encoded and decoded with default flags (0).
        String json = StorageUtils.readTextFile(this, new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", 0)));
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        try {
            this.backgroundItems = new ArrayList<>(AnalyticsLogger.fromJsonArray(Security.decryptAES(json), BackgroundItemModel[].class));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The null placeholder sits last, and the range check below stops one short of it; for
        // example, 10 themes give size 11, so stored positions 0 to 9 are marked and 10 is not.
        this.backgroundItems.add(null);
        int positionSelected = this.themeManager.getDownloadingThemePosition();
        if (positionSelected >= 0 && positionSelected < this.backgroundItems.size() - 1) {
            BackgroundItemModel selectedItem = this.backgroundItems.get(positionSelected);
            selectedItem.setOnDownload(true);
            this.backgroundItems.set(positionSelected, selectedItem);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        this.tvToolbarTitle.setText(R.string.all_store);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onPreCreate();
        super.onCreate(savedInstanceState);
        // init comes after super.onCreate because initAdapter uses rvAllStoreTheme.
        init();
    }

    @OnClick({R.id.iv_scroll_up})
    public void onClcikScrollUp() {
        RecyclerView recyclerView = this.rvAllStoreTheme;
        // The null check covers a tap that arrives after the binding has cleared this field.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        // Registration happens in onStart; the isRegistered check there prevents a double register
        // when the screen restarts.
        EventBus.getDefault().unregister(this);
        this.themeManager.setLivingActivity("store_theme_activity", false);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onUpdateStatusThemeDownload(DownloadProgressEvent event) {
        // Events can arrive before init has filled these fields, or after initData gave up, so the
        // handler ignores them then.
        if (event == null || this.backgroundItems == null || this.adapter == null) {
            return;
        }
        // Status 1 marks the stored position as downloading. Status 3 or 4 clears that item's flag
        // and resets the stored position to -1, and other statuses change nothing. For example,
        // with stored position 5 and status 3, item 5 is unflagged and redrawn, and a repeat
        // status 3 then only reaches setItemDownloading(-1), which skips it.
        int def = event.getStatus();
        if (def != 1) {
            if (def == 3 || def == 4) {
                int positionDownloading = this.themeManager.getDownloadingThemePosition();
                setItemDownloading(positionDownloading, false);
                this.themeManager.setDownloadingThemePosition(-1);
                return;
            }
            return;
        }
        int positionDownloading2 = this.themeManager.getDownloadingThemePosition();
        setItemDownloading(positionDownloading2, true);
    }

    @Subscribe
    public void onPremiumActiveEvent(PremiumActiveEvent event) {
        if (event == null) {
            return;
        }
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // Redraws every cell once premium becomes active.
            currentAdapter.notifyDataSetChanged();
        }
    }

    private void onThemeItemClick(int position, boolean isDownload) {
        openPreview(position);
    }

    public final void openPreview(int idThumbnail) {
        Intent intent = new Intent(this, PreviewThemeActivity.class);
        // The position travels as extra_theme_detail, and request code 102 is what
        // onActivityResult checks for.
        intent.putExtra("extra_theme_detail", idThumbnail);
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move, securitylock.fingerlock.R.anim.do_not_move);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK: a successful preview closes this screen and reports RESULT_OK
        // to its own caller.
        if (requestCode == 102 && resultCode == -1) {
            setResult(-1);
            finish();
        }
    }
}
