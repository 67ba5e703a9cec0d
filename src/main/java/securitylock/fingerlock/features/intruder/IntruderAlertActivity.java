/*
 * Shows the newest intruder capture as an alert. onCreate binds the views through initView, then
 * loadLatestIntruder queries the intruder content provider newest-first and fills the photo, app
 * icon, app label and time from the first row, or closes the screen if there are no rows. The
 * more-info tap sends the user to intruder setup or the intruder list when the FromMain extra is
 * set, and otherwise to the password screen with an OpenIntruder flag; either way this screen then
 * closes.
 */
package securitylock.fingerlock.features.intruder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;

import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.IntruderUriProvider;

public class IntruderAlertActivity extends BaseActivity implements View.OnClickListener {
    public TextView appNameView;
    public TextView timeView;
    public ImageView appIconView;
    public ImageView intruderImageView;

    /** Shows the most recent intruder record, or closes the screen when there is none. */
    public final void loadLatestIntruder() {
        // Sorting by _id descending means the first row is the newest record, so only that row is
        // read.
        Cursor cursor = getContentResolver().query(IntruderUriProvider.getContentUri(this),
                        new String[]{"_id", "package_name", "path", "time"}, null, null, "_id DESC");
        // A null or empty cursor leaves nothing to show, so the cursor is closed and the activity
        // finishes without filling any view.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            finish();
            overridePendingTransition(-1, -1);
            return;
        }
        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        // Glide loads the capture file from the stored path into the large image view.
        Glide.with(this).load(new File(path)).into(this.intruderImageView);
        // If the package is no longer installed, the lookup throws and the icon and label keep
        // their layout defaults, but the time below is still set.
        try {
            PackageManager packageManager = getPackageManager();
            this.appIconView.setImageDrawable(packageManager.getApplicationIcon(packageName));
            this.appNameView.setText(String.format(getResources().getString(R.string.intruder_alert_title), new Object[]{(String)
                    packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0))}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time column holds epoch milliseconds as text, which is parsed to a long before
        // formatting.
        this.timeView.setText(DateFormat.format("MM-dd hh:mm:ss", Long.parseLong(time)));
        cursor.close();
    }

    public void initView() {
        this.appIconView = (ImageView) findViewById(R.id.iv_app_icon);
        this.appNameView = (TextView) findViewById(R.id.tv_app_name);
        this.intruderImageView = (ImageView) findViewById(R.id.iv_intruder);
        this.timeView = (TextView) findViewById(R.id.tv_time);
        ((TextView) findViewById(R.id.tv_protect_lock_screen_title)).setText(getString(R.string.text_protected_applock,
                new Object[]{getString(R.string.app_name)}));
        findViewById(R.id.ll_more_info).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public int layout() {
        return R.layout.activity_intruder_alert;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
            overridePendingTransition(-1, -1);
        } else if (id == R.id.ll_more_info) {
            Intent intent = null;
            // Only a launch carrying FromMain as true goes straight to intruder screens; any other
            // launch, including one with no extras, goes through the password screen first.
            if (getIntent() != null && getIntent().getBooleanExtra("FromMain", false)) {
                // Setup is opened when the camera permission is not granted or detection is
                // switched off in Prefs, and the list only when both are in place.
                if (ContextCompat.checkSelfPermission(this,
                        "android.permission.CAMERA") != 0 || !Prefs.getInstance(this).isEnabledDetectingIntruder()) {
                    intent = new Intent(this, IntruderSetupActivity.class);
                } else {
                    intent = new Intent(this, IntruderListActivity.class);
                }
            } else {
                intent = new Intent(this, SetupPasswordActivity.class);
                intent.putExtra("OpenIntruder", true);
            }
            startActivity(intent);
            // This alert finishes after starting the next screen, so it does not stay on the back
            // stack.
            finish();
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fixed orientation is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        initView();
        loadLatestIntruder();
    }
}
