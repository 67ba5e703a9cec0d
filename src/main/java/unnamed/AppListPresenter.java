/*
 * Loads the lock profiles and the recommended apps with RxJava Singles on the io scheduler, then
 * hands each result or error to the view on the main thread. requestProfiles runs loadProfiles,
 * and requestAppList runs loadAppInfos. Each subscription is stored so destroy can dispose it.
 * loadAppInfos also fills lockedApps from Prefs. The app-list success callback passes that set to
 * the view with the list, so it depends on loadAppInfos having run first.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;

public class AppListPresenter implements DataLoader {
    /**
     * Receiver of results; every callback checks it for null before calling it.
     */
    public ProfileLoadCallback view;
    public Context context;
    public Disposable profileDisposable;
    public Disposable appsDisposable;
    /**
     * Locked package names read from Prefs; null until loadAppInfos first runs, then replaced on
     * each run.
     */
    public HashSet<String> lockedApps;

    public AppListPresenter(Context context, ProfileLoadCallback view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestProfiles() {
        Single.create((SingleEmitter<List<ProfileInfo>> emitter) -> loadProfiles(emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ProfileInfo>>() {
                    @Override
                    public void onSuccess(List<ProfileInfo> list) {
                        if (view != null) {
                            view.onProfilesLoaded(list);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so destroy can dispose the pending profile load.
                        profileDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null) {
                            view.onError(throwable.toString());
                        }
                    }
                });
    }

    /**
     * Builds one AppInfo per entry of the semicolon-separated recommended package list, in list
     * order. Entries for which createAppInfo returns null are dropped. An exception for one entry
     * is printed and only skips that entry, so a bad package does not fail the whole list.
     */
    private void loadAppInfos(SingleEmitter emitter) throws Exception {
        List<AppInfo> apps = new ArrayList<>();
        lockedApps = Prefs.getInstance(context).lockedApps();
        PackageManager packageManager = context.getPackageManager();
        for (String locked : obfuscate.recommendedPackages.split(";")) {
            try {
                // This entry is described from string and icon resources rather than looked up in
                // PackageManager.
                if (TextUtils.equals(locked, "applocksecurity.recentapps")) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(locked);
                    appInfo.setName(context.getString(R.string.recomend_recent_apps));
                    appInfo.setAppType(context.getString(R.string.recomend_recent_apps_desc));
                    appInfo.setAppIcon(context.getDrawable(R.drawable.ic_recent_apps));
                    appInfo.setProtected(lockedApps.contains(locked));
                    apps.add(appInfo);
                } else {
                    AppInfo appInfo = createAppInfo(packageManager, lockedApps.contains(locked), locked);
                    if (appInfo != null) {
                        apps.add(appInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emitter.onSuccess(apps);
    }

    /**
     * Marks the profile whose id equals the current selection as selected. If that profile is not
     * one of the built-in ids homedf or workdf, it is moved to index 2. Example: [homedf, workdf,
     * a, b, c] with c selected becomes [homedf, workdf, c, a, b]. At least two profiles must
     * remain after removal, or add throws and the error reaches onError.
     */
    private void loadProfiles(SingleEmitter emitter) throws Exception {
        List<ProfileInfo> list = Prefs.getInstance(context).getListProfileInfo();
        ProfileInfo add = null;
        for (ProfileInfo profileInfo : list) {
            profileInfo.setSelected(TextUtils.equals(profileInfo.getId(), Prefs.getInstance(context).getProfileCurrentSelected()));
            if (TextUtils.equals(profileInfo.getId(), Prefs.getInstance(context).getProfileCurrentSelected())) {
                if (!TextUtils.equals(profileInfo.getId(), "homedf")
                        && !TextUtils.equals(profileInfo.getId(), "workdf")) {
                    add = profileInfo;
                }
            }
        }

        // Removing first keeps the moved profile from appearing twice.
        if (add != null) {
            list.remove(add);
            list.add(2, add);
        }
        emitter.onSuccess(list);
    }

    @Override
    public void destroy() {
        if (profileDisposable != null) {
            profileDisposable.dispose();
        }
        if (appsDisposable != null) {
            appsDisposable.dispose();
        }
    }

    /**
     * Returns null when pm or name is missing or the app is disabled. It also returns null when a
     * lookup throws, for example for an unknown package; the exception is printed, not rethrown.
     * The type text is the system-application string when FLAG_SYSTEM is set, otherwise the
     * third-party string.
     */
    public final AppInfo createAppInfo(PackageManager pm, boolean locked, String name) {
        if (pm != null && !TextUtils.isEmpty(name)) {
            try {
                PackageInfo pi = pm.getPackageInfo(name, 0);
                ApplicationInfo ai = pm.getApplicationInfo(name, 0);
                if (pi == null || !ai.enabled) {
                    return null;
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(name);
                appInfo.setName(String.valueOf(pm.getApplicationLabel(pi.applicationInfo)));
                appInfo.setAppIcon(pm.getApplicationIcon(name));
                appInfo.setProtected(locked);
                boolean systemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                appInfo.setAppType(systemApp ? context.getString(R.string.app_system_application)
                        : context.getString(R.string.app_third_party));
                return appInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void requestAppList() {
        Single.create((SingleEmitter<List<AppInfo>> emitter) -> loadAppInfos(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AppInfo>>() {
                    @Override
                    public void onSuccess(List<AppInfo> list) {
                        if (view != null) {
                            // lockedApps is read here on the main thread after loadAppInfos
                            // assigned it on the io thread.
                            view.onAppsLoaded(list, lockedApps);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        appsDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null) {
                            // App-list errors go to onFailure, while profile errors go to onError.
                            view.onFailure(throwable.toString());
                        }
                    }
                });

    }


}
