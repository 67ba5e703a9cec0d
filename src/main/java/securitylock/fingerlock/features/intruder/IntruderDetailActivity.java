/*
 * Shows one intruder record whose package name, time and photo path arrive as intent extras.
 * onCreate calls initWindow before initView, and initView fills the zoomable photo, app icon, app
 * label and formatted time. Each extra is optional: a missing value leaves its view at the layout
 * default.
 */
package securitylock.fingerlock.features.intruder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import securitylock.fingerlock.R;

import unnamed.BaseActivity;

public class IntruderDetailActivity extends BaseActivity {
    /**
     * back takes a View so a layout click handler can call it; it finishes with a custom
     * transition.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(17432576, 17432577);
    }

    public void initView() {
        String time;
        Intent intent = getIntent();
        String packageName = null;
        if (intent != null) {
            packageName = intent.getStringExtra("packageName");
            time = intent.getStringExtra("time");
            String path = intent.getStringExtra("path");
            PhotoView imageViewTouch = (PhotoView) findViewById(R.id.imageViewTouch);
            // CENTER_INSIDE fits the whole photo within the view before the user zooms.
            imageViewTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (path != null) {
                Glide.with(this).load(Uri.fromFile(new File(path))).into(imageViewTouch);
            }
        } else {
            // With no intent, both packageName and time stay null, so every view below keeps its
            // default.
            time = null;
        }
        ImageView appIconView = (ImageView) findViewById(R.id.iv_app_icon);
        TextView appNameView = (TextView) findViewById(R.id.tv_app_name);
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        // A package that cannot be resolved throws here; the exception is caught and the time is
        // still shown.
        try {
            PackageManager packageManager = getPackageManager();
            if (packageName != null) {
                appIconView.setImageDrawable(packageManager.getApplicationIcon(packageName));
            }
            if (packageName != null) {
                appNameView.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time != null) {
            // The time extra is epoch milliseconds as text, formatted to month, day and clock
            // time.
            timeView.setText(DateFormat.format("MM-dd hh:mm:ss", Long.parseLong(time)));
        }
    }

    @Override
    public int layout() {
        return R.layout.activity_intruder_detail;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindow();
        initView();
    }
}
