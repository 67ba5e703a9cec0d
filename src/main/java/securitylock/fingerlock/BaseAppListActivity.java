/*
 * Shows a searchable list of apps and lets the user mark each one as protected or not, then hands
 * the chosen set to the caller and to storage. onCreate runs initView, which wires the lock-all
 * checkbox, lets the subclass fill the ad container, builds the adapter and starts an RxJava load
 * on an io thread. loadInstalledApps reads the locked and known package sets from Prefs and builds
 * a sorted AppInfo list, which dumpDataToAdapter passes to AppsAdapter on the main thread. From
 * then on the adapter holds the protected set. onPause broadcasts that set and saves it to Prefs,
 * but only after a non-empty load. backHome returns the set joined by semicolons, with RESULT_OK
 * only if a load succeeded.
 */
package securitylock.fingerlock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import securitylock.fingerlock.adapter.AppsAdapter;
import securitylock.fingerlock.dialog.PermitDialog;
import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.task.ParallelAsyncTask;

import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import unnamed.ToastUtil;

public abstract class BaseAppListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Extra key under which backHome puts the semicolon-joined protected packages in the result
     * intent.
     */
    public static final String K_INTENT_APPLIST = "applist_package_name";

    /**
     * Locked packages read from Prefs on the io thread in loadInstalledApps, then handed to the
     * adapter on the main thread; null until the first load has run.
     */
    private HashSet<String> appLockedHashSet;

    private RelativeLayout flAdContainer;

    private EditText edtSearch;
    private ImageView ivCancelText;
    private AppsAdapter appsAdapter;
    private CheckBox cbLock;

    private SwipeRefreshLayout refreshLayout;

    private PermitDialog permitDialog;

    /**
     * Copies the state the adapter reports into the lock-all checkbox, and does nothing while
     * cbLock is null.
     */
    private void setLockChecked(boolean checked) {
        if (cbLock != null) {
            cbLock.setChecked(checked);
        }
    }

    /**
     * Subclasses fill the ad container here; initView calls it after flAdContainer is found and
     * before the adapter is built.
     */
    public abstract void initAd();

    public RelativeLayout getFlAdContainer() {
        return flAdContainer;
    }

    private void reloadAppInfoData() {
        loadAppInfoData(true);
    }

    /**
     * Puts ";" between items but not at either end, so {a, b} gives "a;b" in HashSet iteration
     * order; an empty set gives "" and null gives null.
     */
    private String converHastSet(HashSet<String> set) {
        if (null == set) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<String> items = set.iterator();
        int index = 0;
        while (items.hasNext()) {
            if (index > 0) {
                builder.append(";");
            }
            String item = items.next();
            builder.append(item);
            index++;
        }
        return builder.toString();
    }

    /**
     * A null or empty result returns early and leaves the spinner running. On a refresh the new
     * list is not used: the adapter's current list is only re-sorted. On the first load the list
     * and the locked set go into the adapter, and the checkbox is ticked if every app is already
     * protected.
     */
    private void dumpDataToAdapter(List<AppInfo> data, boolean isRefresh) {
        try {
            if (data == null || data.isEmpty()) {
               return ;
            }
            if (isRefresh) {
                appsAdapter.sortApps();
                refreshLayout.setRefreshing(false);
                return;
            }
            appsAdapter.setAppList(data);
            appsAdapter.setProtectedPackages(appLockedHashSet);
            if (appsAdapter.isAllProtected()) {
                cbLock.setChecked(true);
            }
            // The listener is attached only after the programmatic setChecked(true), so restoring
            // the tick does not run onCheckedChanged and protectAll.
            cbLock.setOnCheckedChangeListener(this);
            refreshLayout.setRefreshing(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        appsAdapter = new AppsAdapter(this);
        // Whatever state the adapter reports after a row changes is copied to the lock-all
        // checkbox, which keeps the two in step.
        appsAdapter.setProtectedListener(isChecked -> {
            setLockChecked(isChecked);
        });
        RecyclerView recyclerView = findViewById(R.id.rv_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(appsAdapter);
        refreshLayout = findViewById(R.id.swiperefresh);
        // The spinner shows before the first load; dumpDataToAdapter stops it once data arrives.
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh reloads with isRefresh true, which only re-sorts what the adapter
        // already holds.
        refreshLayout.setOnRefreshListener(() -> reloadAppInfoData());
        loadAppInfoData(false);
    }

    private void initSearchView() {
        edtSearch = findViewById(R.id.edt_search);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Receives the text as it was before the edit; when that is null or empty the
                // filter is reset before onTextChanged applies the new text.
                if (s != null) {
                    if (TextUtils.isEmpty(s.toString())
                            && appsAdapter != null) {
                        appsAdapter.resetFilter();
                    }
                } else {
                    if (appsAdapter != null) {
                        appsAdapter.resetFilter();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ivCancelText != null) {
                    // The cancel icon is visible only while the field holds text.
                    ivCancelText.setVisibility((s != null && !TextUtils.isEmpty(s)) ? View.VISIBLE : View.GONE);
                }
                if (appsAdapter != null) {
                    if (s != null) {
                        appsAdapter.filter(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Returning false leaves editor actions to the default handling.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> false);
        edtSearch.addTextChangedListener(textWatcher);
        // ivCancelText must already be set; initView finds it before calling initSearchView.
        ivCancelText.setOnClickListener(v -> clearSearch(v));

    }

    /**
     * Set once a load returns a non-empty list; onPause saves only when it is set, and backHome
     * picks RESULT_OK over RESULT_CANCELED from it.
     */
    private boolean isLoadedData;

    /**
     * Collects each load's subscription so that onDestroy can dispose them and no result reaches a
     * destroyed activity.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    private void loadAppInfoData(boolean isRefresh) {
        // The loading runs on an io thread and results come back on the main thread, where the
        // adapter and views may be touched.
        Single.create((SingleEmitter<List<AppInfo>> emitter) -> {
            loadInstalledApps(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AppInfo>>() {
                    @Override
                    public void onSuccess(List<AppInfo> value) {
                        if (value != null && !value.isEmpty()) {
                            isLoadedData = true;
                        }
                        dumpDataToAdapter(value, isRefresh);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load only shows a toast; isLoadedData keeps its previous value.
                        ToastUtil.showToast(BaseAppListActivity.this, "Error loading data, please try again!");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                    }
                });
    }

    private void toggleLockAll(View v) {
        cbLock.setChecked(!cbLock.isChecked());
    }

    /**
     * Entries come from the package set stored in Prefs, not from a query of every installed
     * package. The special name "applocksecurity.recentapps" gets its label, description and icon
     * from resources. Every other name is looked up in PackageManager. If the lookup throws, for
     * example for an uninstalled package, the inner catch skips that entry and the rest still
     * load.
     */
    private void loadInstalledApps(SingleEmitter emitter) throws Exception {
        final List<AppInfo> localAppList = new ArrayList<>();
        try {
            appLockedHashSet = Prefs.getInstance(this).lockedApps();
            HashSet<String> allApps = Prefs.getInstance(this).getAllApps();
            PackageManager packageManager = getPackageManager();
            for (String packageName : allApps) {
                try {
                    if (TextUtils.equals(packageName, "applocksecurity.recentapps")){
                        AppInfo appInfo = new AppInfo();
                        appInfo.setPackageName(packageName);
                        appInfo.setName(getString(R.string.recomend_recent_apps));
                        appInfo.setAppType(getString(R.string.recomend_recent_apps_desc));
                        appInfo.setAppIcon(getDrawable(R.drawable.ic_recent_apps));
                        appInfo.setProtected(appLockedHashSet.contains(packageName));
                        localAppList.add(appInfo);
                        continue;
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
                    if (packageInfo != null) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setPackageName(packageName);
                        appInfo.setName(String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo)));
                        appInfo.setAppIcon(packageManager.getApplicationIcon(packageName));
                        // True when the FLAG_SYSTEM bit is set in the app's flags, which selects
                        // the system-application label instead of the third-party one.
                        boolean isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        appInfo.setAppType(getString(isSystemApp ? R.string.app_system_application : R.string.app_third_party));
                        appInfo.setProtected(appLockedHashSet.contains(appInfo.getPackageName()));
                        localAppList.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(new Throwable("null data"));
        }

        // Sorted by AppInfo's natural ordering before delivery.
        Collections.sort(localAppList);
        emitter.onSuccess(localAppList);
    }

    /**
     * Setting empty text also fires the text watcher; resetFilter here restores the full list
     * directly.
     */
    private void clearSearch(View v) {
        if (appsAdapter != null && edtSearch != null) {
            edtSearch.setText("");
            appsAdapter.resetFilter();
        }

    }

    @Override
    public int layout() {
        return R.layout.activity_app_list;
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        backHome();
    }

    public void backHome() {
        Intent intent = new Intent();
        // Relies on appsAdapter having been created in initView during onCreate.
        intent.putExtra(K_INTENT_APPLIST, converHastSet(appsAdapter.getProtectedPackages()));
        // The intent is attached either way; the result code tells the caller whether the list
        // ever loaded.
        setResult(isLoadedData ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Order matters: cbLock and ivCancelText are found before initAdapter and initSearchView use
     * them, and flAdContainer is found before initAd.
     */
    public void initView() {
        tvTitle.setText(R.string.apps);
        cbLock = findViewById(R.id.cb_lock);
        findViewById(R.id.ll_lock_all).setOnClickListener(v -> toggleLockAll(v));
        ivCancelText = findViewById(R.id.ic_close_search);
        flAdContainer = findViewById(R.id.fl_ad_container);
        initAd();
        initAdapter();
        initSearchView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (edtSearch != null) {
            edtSearch.clearFocus();
        }
        DeviceUtils.hideKeyboard(this);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!appsAdapter.isAllProtected()) {
                appsAdapter.protectAll();
            }
        } else {
            if (appsAdapter.isAllProtected()) {
                appsAdapter.unprotectAll();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The permit dialog is shown only when this screen is the configured main activity.
        Class cls = AppLockManager.getInstance(this).getMainActivityClass();
        if (cls != null) {
            String className = cls.getName();
            if (getClass().getName().equals(className)) {
                // Kept in a field so that onResume can dismiss it once permission is granted and
                // onDestroy can clear its messages.
                permitDialog = AppLockManager.getInstance(this).initPermitDialog(this);
                if (permitDialog != null) {
                    permitDialog.show();
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending load from calling back into this finished activity.
        loadDisposables.dispose();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (permitDialog != null) {
            permitDialog.removeMessages();
        }
        // Clears Glide's memory cache.
        Glide.get(this)
                .clearMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        MenuItem actionSetting = menu.findItem(R.id.action_setting);
        // The settings item is hidden when Prefs says so.
        actionSetting.setVisible(!Prefs.getInstance(this).isHideSettingAction());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            // Returns false without calling super once the settings screen has been started.
            startActivityForResult(intent, 10001);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the search, so the full list shows on return.
        if (edtSearch != null && appsAdapter != null) {
            edtSearch.setText("");
            appsAdapter.resetFilter();
        }

        // Before the first non-empty load the adapter holds no packages, so nothing is broadcast
        // or saved.
        if (!isLoadedData) {
            return;
        }

        // Broadcasts the protected set under "intent_sync_locked_apps", then writes it to Prefs on
        // a background task so the storage write stays off the main thread.
        Intent oIntentSync = new Intent("intent_sync_locked_apps");
        oIntentSync.putExtra("intent_sync_locked_apps_key", appsAdapter.getProtectedPackages());
        sendBroadcast(oIntentSync);
        new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                Prefs.getInstance(BaseAppListActivity.this).setLockedApps(appsAdapter.getProtectedPackages());
                return null;
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appsAdapter != null) {
            // Re-sorts the current list each time the screen returns to the foreground.
            appsAdapter.sortApps();
        }

        // Kiem tra xem permission đã được cấp hay chưa
        if (permitDialog != null) {
            boolean bCanOpen = permitDialog.checkSelfPermission();
            if (bCanOpen) {
                permitDialog.dismiss();
                permitDialog = null;
            }
        }
    }
}
