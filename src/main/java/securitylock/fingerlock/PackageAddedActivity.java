/*
 * Asks whether a newly added package, named by "intent_extra_package", should be locked.
 * showAppInfo fills the icon, label and notice from PackageManager, and finishes on an empty name
 * or any lookup exception. OK adds the package to the locked set, broadcasts the set under
 * "intent_sync_locked_apps", then saves it; No just finishes.
 */
package securitylock.fingerlock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;

import securitylock.fingerlock.pref.Prefs;

import unnamed.CompatActivity;

public class PackageAddedActivity extends CompatActivity implements View.OnClickListener {

    public String packageName;

    public ImageView appIconView;
    public TextView noticeText;
    public TextView installedText;

    public void initViews() {
        appIconView = findViewById(R.id.iv_app_icon);
        noticeText = findViewById(R.id.tv_notice);
        installedText = findViewById(R.id.tv_app_installed);
        View noBtn = findViewById(R.id.tv_no);
        noBtn.setOnClickListener(this);
        // The No button starts in its selected state.
        noBtn.setSelected(true);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public final void showAppInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("intent_extra_package");
            if (TextUtils.isEmpty(packageName)) {
                finish();
                return;
            }
        }

        PackageManager pm = getPackageManager();

        // A package that is no longer installed makes these lookups throw NameNotFoundException,
        // which lands in the catch and closes the screen.
        try {
            appIconView.setImageDrawable(pm.getApplicationIcon(packageName));
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            String appName = String.valueOf(pm.getApplicationLabel(info));
            installedText.setText(appName);

            String notice;
            Resources resources = getResources();
            notice = resources.getString(R.string.app_added_notice);
            noticeText.setText(notice);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_no) {
            finish();
        } else if (id == R.id.btn_ok) {
            // The set is a HashSet, so adding a package already locked leaves it unchanged; the
            // broadcast carries the updated set before it is saved.
            HashSet<String> lockedApps = Prefs.getInstance(this).lockedApps();
            lockedApps.add(packageName);
            Intent intent = new Intent("intent_sync_locked_apps");
            intent.putExtra("intent_sync_locked_apps_key", lockedApps);
            sendBroadcast(intent);
            Prefs.getInstance(this).setLockedApps(lockedApps);
            finish();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_package_added);
        initViews();
        showAppInfo();
    }
}
