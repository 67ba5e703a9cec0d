/*
 * Shows a full-screen layout that closes on any tap on its root. On Lollipop and later the status
 * and navigation bars get color 0, which is fully transparent. Portrait is forced except on API
 * 26.
 */
package securitylock.fingerlock;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import unnamed.CompatActivity;

public class ScreenOffActivity extends CompatActivity implements View.OnClickListener {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // If inflating the layout or finding its root throws, the activity finishes instead of
        // staying open without a tap handler.
        try {
            setContentView(R.layout.activity_screen_off);
            View layout = findViewById(R.id.fl_root);
            layout.setOnClickListener(this);
        } catch (Exception e) {
            finish();
        }
    }
}
