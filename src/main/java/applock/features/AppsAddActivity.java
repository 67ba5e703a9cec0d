/*
 * Lets the user pick apps to add to a list or profile, skipping apps the caller already holds.
 * onCreate reads the profile type, the source activity and the existing package list from the
 * intent; initAdapter turns that list into existingPackages and starts loadAppsAsync.
 * loadAppsAsync builds AppInfo entries on an IO thread, and showAppList fills the adapter on the
 * main thread. The check-all box and the adapter's protected listener keep each other in step.
 * Saving joins the selected packages with ";" and either opens ProfileDetailsActivity, when a
 * profile type was given, or returns them as the activity result.
 */
package applock.features;

import android.content.Intent;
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
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import securitylock.fingerlock.adapter.AppsAdapter;
import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.CustomFontEditText;
import securitylock.fingerlock.views.RotationLoading;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import unnamed.TransitionUtil;
import unnamed.DeviceUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import io.reactivex.schedulers.Schedulers;

public class AppsAddActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.cb_lock)
    public CheckBox cbLock;

    @BindView(R.id.ll_check_all)
    public LinearLayout llCheckAll;

    @BindView(R.id.rv_all_profile)
    public RecyclerView rvAllProfile;

    @BindView(R.id.pg_loading)
    public RotationLoading pgLoading;

    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;

    @BindView(R.id.constrain_layout)
    public View rootLayout;

    @BindView(R.id.edt_search)
    public CustomFontEditText edtSearch;

    @BindView(R.id.ic_close_search)
    public ImageView ivCloseSearch;

    /**
     * Shows the loaded apps in selection mode; its protected-package set is the user's selection,
     * which onOptionsItemSelected reads on save.
     */
    public AppsAdapter appsAdapter;
    /**
     * Packages the caller already has, parsed in initAdapter; loadInstalledApps skips every one of
     * them so none is offered twice.
     */
    public HashSet<String> existingPackages;
    /**
     * When non-empty, save forwards the selection to ProfileDetailsActivity instead of returning
     * it as a result.
     */
    public String profileType;
    /**
     * Set in onCreate and again in onNewIntent, and forwarded on save only when non-empty.
     */
    public String fromActivity;
    
    /**
     * Only assigned in onCreateOptionsMenu, so showAppList null-checks it before toggling its
     * visibility.
     */
    public MenuItem saveMenuItem;

    /**
     * The running load's subscription, kept so onDestroy can dispose it and stop a late result
     * from reaching a destroyed activity.
     */
    private Disposable loadDisposable;

    /**
     * Registered as the adapter's protected listener so the check-all box follows the adapter.
     * Once showAppList has attached this activity as the box's listener, this call also triggers
     * onCheckedChanged.
     */
    private void setLockChecked(boolean checked){
        if(cbLock != null){
            cbLock.setChecked(checked);
        }
    }

    /**
     * Bound to the close icon; it empties the query and resets the adapter's filter directly, on
     * top of what the text watcher does.
     */
    private void clearSearch(View v) {
        if(appsAdapter != null && edtSearch != null){
            edtSearch.setText("");
            appsAdapter.resetFilter();
        }

    }

    /**
     * Click target for the whole check-all row; flipping the box lets onCheckedChanged select or
     * clear the list.
     */
    private void toggleCheckAll(View v) {
        cbLock.setChecked(!cbLock.isChecked());
    }

    /**
     * Runs on the IO scheduler. Each package name from Prefs.getAllApps that is not in
     * existingPackages becomes an unprotected AppInfo. The entry "applocksecurity.recentapps" is
     * built from app resources, because it cannot be looked up in PackageManager; every other name
     * is looked up there.
     */
    private void loadInstalledApps(SingleEmitter<List<AppInfo>> e) throws Exception {
        final List<AppInfo> infos = new ArrayList<>();
        try {
            final HashSet<String> packages = Prefs.getInstance(this).getAllApps();
            final PackageManager pm = getPackageManager();

            for(String pkg : packages){
                if(existingPackages.contains(pkg))
                    continue;
                try {
                    if(TextUtils.equals(pkg, "applocksecurity.recentapps")) {
                        AppInfo info = new AppInfo();
                        info.setPackageName(pkg);
                        info.setName(getString(R.string.recomend_recent_apps));
                        info.setAppIcon(getDrawable(R.drawable.ic_recent_apps));
                        info.setProtected(false);
                        infos.add(info);
                    } else {
                        final PackageInfo pi = pm.getPackageInfo(pkg, 0);
                        if (pi != null) {
                            AppInfo info = new AppInfo();
                            info.setPackageName(pkg);
                            info.setName(String.valueOf(pm.getApplicationLabel(pi.applicationInfo)));
                            info.setAppIcon(pm.getApplicationIcon(pkg));
                            info.setProtected(false);
                            infos.add(info);
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
            e.onError(new Throwable("null data"));
        }

        // Order comes from AppInfo's own compareTo, so AppInfo must be Comparable.
        Collections.sort(infos);
        e.onSuccess(infos);
    }

    /**
     * Static hand-off from the subscriber's onSuccess to showAppList.
     */
    public static void applyAppList(AppsAddActivity target, List<AppInfo> list){
        target.showAppList(list);
    }

    /**
     * Shows the spinner, then builds the list on Schedulers.io() and observes it on the main
     * thread so that showAppList touches views on the UI thread. The spinner is hidden on both
     * success and error.
     */
    public final void loadAppsAsync(){
        if(pgLoading != null){
            pgLoading.show();
            pgLoading.setVisibility(View.VISIBLE);
        }

        Single.<List<AppInfo>>create(e -> loadInstalledApps(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<AppInfo> infos) {
                        applyAppList(AppsAddActivity.this, infos);
                        if(pgLoading != null){
                            pgLoading.hide();
                            pgLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(AppsAddActivity.this, "Error loading data, please try again!");
                        if(pgLoading != null){
                            pgLoading.hide();
                            pgLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Joins the set with ";", the inverse of the split in initAdapter. For example, {"a", "b"}
     * gives "a;b" or "b;a", following HashSet iteration order. A null or empty set gives "".
     */
    public final String converHastSet(HashSet<String> hashset){
        if(hashset == null)
            return "";
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = hashset.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (i > 0) {
                builder.append(";");
            }
            builder.append(iterator.next());
            i++;
        }
        return builder.toString();
    }

    /**
     * Needs the bound views, because it configures rvAllProfile. existingPackages is filled before
     * loadAppsAsync is called at the end, since the loader reads it. For example, the extra
     * "com.a;com.b" yields {com.a, com.b}. An empty extra splits into one empty string, which
     * matches no package.
     */
    public final void initAdapter() {
        existingPackages = new HashSet<>();

        Intent intent = getIntent();
        if(intent != null && intent.getStringExtra("k_intent_put_profile_applist") != null){
            String s = intent.getStringExtra("k_intent_put_profile_applist");

            //split app list
            final String[] list =
                    s != null ? s.split(";") : new String[]{};

            existingPackages.addAll(Arrays.asList(list));
        }

        appsAdapter = new AppsAdapter(this);

        appsAdapter.setSelectionMode(true);
        appsAdapter.setShowFooter(true);

        // From here on, the adapter's protected state drives the check-all box through
        // setLockChecked.
        appsAdapter.setProtectedListener(b -> setLockChecked(b));

        rvAllProfile.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvAllProfile.setAdapter(appsAdapter);

        loadAppsAsync();
    }

    /**
     * Wires live filtering: each text change shows the close icon only while there is text and
     * filters the adapter by the full current query.
     */
    public final void initSearchView() {

        TextWatcher searchFilter = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged sees the old text, so the filter is reset whenever typing
                // starts from an empty field.
                if(charSequence == null || (TextUtils.isEmpty(charSequence.toString())))
                    if(appsAdapter != null){
                        appsAdapter.resetFilter();
                    }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(ivCloseSearch != null){
                    ivCloseSearch.setVisibility(charSequence != null && !TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
                }
                if(appsAdapter != null && charSequence != null){
                    appsAdapter.filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        // Returning false leaves every editor action unconsumed, so the keyboard's default action
        // still runs.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> false);
        edtSearch.addTextChangedListener(searchFilter);

        ivCloseSearch.setOnClickListener(this::clearSearch);
    }

    public final void initView() {
        toolbarTitle.setText(getString(R.string.add_apps));
        llCheckAll.setOnClickListener(this::toggleCheckAll);
    }

    /**
     * A null or empty list, or a missing adapter, shows the empty image and hides save and
     * check-all. Otherwise the adapter gets the list with an empty selection. The box is checked
     * if the adapter already reports all protected, and only then is the listener attached, so
     * that initial setChecked does not call protectAll.
     */
    public final void showAppList(List<AppInfo> list) {
        try {
            if (list == null || list.isEmpty() || appsAdapter == null) {
                ivEmpty.setVisibility(View.VISIBLE);
                if(saveMenuItem != null){
                    saveMenuItem.setVisible(false);
                }
                llCheckAll.setVisibility(View.GONE);
                return;
            }
            ivEmpty.setVisibility(View.GONE);
            if(saveMenuItem != null){
                saveMenuItem.setVisible(true);
            }
            llCheckAll.setVisibility(View.VISIBLE);
            appsAdapter.setAppList(list);

            // A fresh empty set means no app starts selected.
            appsAdapter.setProtectedPackages(new HashSet<>());

            if (appsAdapter.isAllProtected() && cbLock != null) {
                cbLock.setChecked(true);
            }
            if (cbLock != null) {
                cbLock.setOnCheckedChangeListener(this);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_apps;
    }

    /**
     * Hides the keyboard and hands rootLayout to TransitionUtil.animateOut instead of calling
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        DeviceUtils.hideKeyboard(this);
        TransitionUtil.animateOut(AppsAddActivity.this, rootLayout, 350);
    }

    /**
     * The isAllProtected guards make the box act only on a full list. Checking does nothing when
     * everything is already protected, and unchecking clears the selection only when everything
     * was protected. So an uncheck that arrives while just part of the list is protected, such as
     * one pushed by setLockChecked, leaves that partial selection alone.
     */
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

    /**
     * bindViews runs before super.onCreate. Then initView, initAdapter and initSearchView use the
     * bound views in that order. On a fresh start, rootLayout is hidden until the first layout
     * pass and then animated in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViews();
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            fromActivity = getIntent().getStringExtra("k_intent_from_activity");
        }
        overridePendingTransition(securitylock.fingerlock.R.anim.do_not_move,
                securitylock.fingerlock.R.anim.do_not_move);

        if(getIntent() != null){
            profileType = getIntent().getStringExtra("k_intent_put_profile_type");
        }

        initView();
        initAdapter();
        initSearchView();

        if (savedInstanceState == null) {
            rootLayout.setVisibility(View.INVISIBLE);
            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        TransitionUtil.animateIn(AppsAddActivity.this, rootLayout, 350);
                        // Removing the listener makes the entry animation run once, not on every
                        // later layout pass.
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_change_pass, menu);
        // Kept so that showAppList can show or hide save depending on whether any apps loaded.
        saveMenuItem = menu.findItem(R.id.action_save);
        return true;
    }

    /**
     * Only fromActivity is refreshed; the package list and profile type stay as read in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            fromActivity = intent.getStringExtra("k_intent_from_activity");
        }
    }

    /**
     * An empty selection shows a toast and returns false. With a profile type, it starts
     * ProfileDetailsActivity with the create flag, the joined list, the type and, if non-empty,
     * fromActivity. Without one, it sets RESULT_OK with the joined list. Both paths play the exit
     * animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_save) {
            Intent intent = new Intent();

            if(appsAdapter == null)
                return super.onOptionsItemSelected(item);
            final HashSet<String> packages = appsAdapter.getProtectedPackages();
            if (packages == null || packages.isEmpty()) {
                ToastUtil.showMessage(this, getString(R.string.list_app_select_null));
                return false;
            }
            if(!TextUtils.isEmpty(profileType)){
                intent.setClass(this, ProfileDetailsActivity.class);

                //flag
                intent.putExtra("k_intent_is_create_profile_details", true);

                //app list
                intent.putExtra("k_intent_put_profile_applist", converHastSet(packages));

                //profile type
                intent.putExtra("k_intent_put_profile_type", profileType);

                if(!TextUtils.isEmpty(fromActivity))
                    intent.putExtra("k_intent_from_activity", fromActivity);

                startActivity(intent);
                TransitionUtil.animateOut(AppsAddActivity.this, rootLayout, 350);

                return false;
            } else {
                intent.putExtra("k_intent_put_profile_applist", converHastSet(packages));
                setResult(RESULT_OK, intent);
                TransitionUtil.animateOut(AppsAddActivity.this, rootLayout, 350);
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-sorting in the adapter on each resume.
        if(appsAdapter != null)
            appsAdapter.sortApps();
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, and the field is cleared so it is not disposed twice.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Touches that no child view consumes hide the keyboard and stay unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DeviceUtils.hideKeyboard(this);
        return false;
    }
}
