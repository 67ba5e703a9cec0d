/*
 * Holds a single process-wide manager that screens read through getInstance after init has created
 * it. It stores the host callback and the main activity class, and it reads the saved language.
 * initApplockDataSplash runs loadLauncherApps on an io thread. loadLauncherApps collects every
 * other installed app that has a launcher activity into MessageRecord entries, one per package,
 * sorts them, and replaces the records stored by MessageDataHelper.
 */
package securitymessage.privacyprotection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.MessageDataHelper;
import unnamed.MessageRecord;

public class MessageSecurityManager {


    /**
     * Set only by init. Once it is set, later init calls return it and ignore the context they
     * pass.
     */
    private static MessageSecurityManager instance;
    private Context context;
    private MessageSecurityCallback callback;
    private Class<? extends Activity> activityMain;
    private boolean setFullScreenStyle;

    /**
     * Create new instance
     */
    public MessageSecurityManager(Context context) {
        this.context = context;

    }

    public static MessageSecurityManager init(Context context) {
        if (instance == null) {
            instance = new MessageSecurityManager(context);
        }
        return instance;
    }

    /**
     * Returns null until init has run. MessageManagerActivity calls getCallback on the result in
     * onCreate, so init must come first.
     */
    public static MessageSecurityManager getInstance() {
        return instance;
    }

    /**
     * Queries activities matching ACTION_MAIN with CATEGORY_LAUNCHER. An app with two launcher
     * activities produces two ResolveInfo entries, and addedPkgSet keeps only the first.
     */
    private void loadLauncherApps(final CompletableEmitter e) throws Exception {
        try {
            final List<MessageRecord> applications = new ArrayList<>();
            final Set<String> addedPkgSet = new HashSet<>();
            PackageManager pm = this.context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
                String pkgName = info.activityInfo.packageName;
                // The hosting app is left out of the list.
                if (pkgName.equals(this.context.getPackageName())) {
                    continue;
                }
                String appName = String.valueOf(pm.getApplicationLabel(info.activityInfo.applicationInfo));

                // Entries with an empty package name or an empty label are dropped.
                if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appName) && !addedPkgSet.contains(pkgName)) {
                    MessageRecord ai = new MessageRecord();
                    ai.setPackageName(pkgName);
                    ai.setAppName(appName);
                    Drawable icon = pm.getApplicationIcon(pkgName);
                    ai.setAppIcon(icon);
                    ai.setProtected(false);
                    applications.add(ai);
                    addedPkgSet.add(pkgName);
                }
            }
            // Collections.sort uses MessageRecord's natural ordering, so MessageRecord must be
            // Comparable.
            Collections.sort(applications);
            MessageDataHelper helper = MessageDataHelper.getInstance(this.context);
            // Clearing before inserting replaces the stored list as a whole. If insertMessages
            // fails after the clear, the catch leaves the store emptied.
            helper.clearMessages();
            helper.insertMessages(applications);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // onComplete is called even after a caught failure, so subscribers never see onError from
        // this method.
        e.onComplete();
    }


    /**
     * Returns this so calls can be chained after init.
     */
    public MessageSecurityManager setCallback(MessageSecurityCallback callback) {
        this.callback = callback;
        return this;
    }

    public MessageSecurityCallback getCallback() {
        return this.callback;
    }

    public void setActivityMainAppLock(Class<? extends Activity> classActivity) {
        activityMain = classActivity;
    }

    public Class<? extends Activity> getActivityMainAppLock() {
        return activityMain;
    }

    /**
     * Returns the "k_app_language" value from "locker-app-prefs". It falls back to the device
     * default language when the key is absent or reading throws.
     */
    public String getLanguageCode() {
        try {
            SharedPreferences mPrefs = this.context.getSharedPreferences("locker-app-prefs", 0);
            return mPrefs.getString("k_app_language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getLanguage();
    }

    /**
     * Fire-and-forget: the observer ignores every event and the Disposable is not kept, so the
     * load cannot be cancelled or awaited from here.
     */
    public void initApplockDataSplash() {
        // Loads the launcher apps on a background thread and stores them
        Completable.create(emitter -> loadLauncherApps(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public final void onError(Throwable th) {
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onSubscribe(Disposable handle) {
            }
        });
    }

    public boolean isSetFullScreenStyle() {
        return setFullScreenStyle;
    }
}
