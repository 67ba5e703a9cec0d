/*
 * Lets the user pick one of six launcher icons and switches which activity alias the launcher
 * shows. initData rebuilds the icon list on every resume. Tapping an icon stores its position and
 * preview in ReplaceIconDialog, and the dialog's onReplace disables the alias for the currently
 * shown name and enables the alias for the chosen one. replaceInfos and aliasNames are parallel
 * lists matched by index.
 */
package applock.features;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.AppReplaceAdapter;
import applock.features.dialogs.ReplaceIconDialog;
import applock.features.model.AppReplaceInfo;

import butterknife.BindView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdManager;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.Experiments;

public class ReplaceIconAppActivity extends BaseActivity {

    @BindView(R.id.rv_data_fk_cover)
    public RecyclerView rvDataFkCover;
    @BindView(com.tapon.ds.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.native_replace_icon)
    public RelativeLayout nativeReplaceIcon;

    public AppReplaceAdapter adapter;
    public ReplaceIconDialog dialog;

    public List<AppReplaceInfo> replaceInfos;
    public String packageName;

    // Activity alias names, in the same order as replaceInfos
    public List<String> aliasNames;
    // Set when an ad is shown on back press; the activity finishes on the next resume
    public boolean pendingFinish = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        packageName = "com.alockiva.lockapps.applock.realfingerprint";
        // The order must match initData: index 0 is the default app icon, then Clock, Settings,
        // Calculator, Music and Calendar.
        aliasNames = new ArrayList<>(Arrays.asList(
                packageName + ".aliasToAppLock",
                packageName + ".aliasToClock",
                packageName + ".aliasToSettings",
                packageName + ".aliasToCalculator",
                packageName + ".aliasToMusic",
                packageName + ".aliasToCalendar"
        ));

        initView();
    }

    @Override
    public void onBackPressed() {
        // When the ad is shown, the back press is consumed, and pendingFinish makes onResume close
        // the screen once the ad returns.
        if (Experiments.instance.showInterstitialAd(this, "it_fake_icon", "after", "after")) {
            pendingFinish = true;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key matches the one used in initAd, so the native ad shown there is released here.
        AdManager.NativeAdHolder.destroyNativeAd(
                "nt_media_vault"
        );
    }


    public final void initAd() {
        // Any exception while showing the ad is printed and ignored, so the rest of initView still
        // runs.
        try {
            AdManager.NativeAdHolder.showNativeAd(this,
                    nativeReplaceIcon,
                    "nt_media_vault", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        initAd();
        adapter = new AppReplaceAdapter(this);
        rvDataFkCover.setLayoutManager(new GridLayoutManager(this, 2));
        rvDataFkCover.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvDataFkCover.setAdapter(adapter);

        dialog = new ReplaceIconDialog(this, new ReplaceIconDialog.ReplaceIconDialogListener() {
            @Override
            public void onReplace() {
                // replaceInfos stays null until the first onResume runs initData, so a replace
                // before then does nothing.
                if (replaceInfos != null && dialog != null) {
                    // getIconResId returns what onIconSelected stored with setIconResId, which is
                    // the list position, so it indexes replaceInfos.
                    AppReplaceInfo appReplaceInfo = replaceInfos.get(dialog.getIconResId());
                    AppPrefs appPrefs = AppPrefs.getInstance();
                    // The stored name is matched against the display names. If nothing matches,
                    // the default alias at index 0 is used.
                    String aliasLastShowing = findAliasFor(appPrefs.getLauncherIconShowing());
                    String aliasReplace = findAliasFor(appReplaceInfo.getAppName());
                    // Swap the launcher alias: disable the current one, enable the chosen one
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, aliasLastShowing),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    // Disabling before enabling matters when the chosen icon is the one already
                    // shown. Both names then resolve to the same alias, which ends enabled; in the
                    // reverse order it would end disabled. DONT_KILL_APP keeps the process running
                    // through the change.
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, aliasReplace),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    // The display name is saved, not the alias; findAliasFor maps it back on the
                    // next swap.
                    appPrefs.setLauncherIconShowing(appReplaceInfo.getAppName());
                    if (adapter != null) {
                        initData();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // Returns the alias for the given app name, or the default alias if none matches
    public final String findAliasFor(String appName) {
        // This is a linear search by display name. For example, Music is at index 4, so it returns
        // the .aliasToMusic alias.
        for (int i = 0; i < replaceInfos.size(); i++) {
            if (replaceInfos.get(i).getAppName().equals(appName)) {
                return aliasNames.get(i);
            }
        }
        return aliasNames.get(0);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initToolbar() {
        super.initToolbar();
        tvTitle.setText(R.string.fk_icon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces replaceInfos with a new list of the same six entries.
        initData();

        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
    }

    public final void initData() {
        replaceInfos = new ArrayList<>();

        replaceInfos.add(new AppReplaceInfo(getString(R.string.app_name), R.mipmap.ic_launcher));
        replaceInfos.add(new AppReplaceInfo("Clock", R.mipmap.ic_clock_replace));
        replaceInfos.add(new AppReplaceInfo("Settings", R.mipmap.ic_setting_replace));
        replaceInfos.add(new AppReplaceInfo("Calculator", R.mipmap.ic_calculator_replace));
        replaceInfos.add(new AppReplaceInfo("Music", R.mipmap.ic_music_replace));
        replaceInfos.add(new AppReplaceInfo("Calendar", R.mipmap.ic_calendar_replace));

        adapter.setItems(replaceInfos);
        adapter.setOnItemSelectListener(position -> {
            onIconSelected(position);
        });
    }

    private void onIconSelected(int position) {
        if (dialog != null) {
            // The dialog keeps the tapped position for onReplace and shows that entry's icon as a
            // preview.
            dialog.setIconResId(position);
            dialog.setPreviewIcon(replaceInfos.get(position).getResIconLauncher());
        }
    }
}
