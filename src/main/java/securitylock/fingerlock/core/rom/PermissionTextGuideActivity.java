/*
 * Shows a full-screen text guide that can replace its message with a string resource id passed in
 * the "GuideText" extra. Pressing the got-it button broadcasts
 * "intent_ask_permission_disable_setting" flagged with "IgnoreSetting" and then closes the screen.
 */
package securitylock.fingerlock.core.rom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import securitylock.fingerlock.R;

import unnamed.BaseActivity;

public class PermissionTextGuideActivity extends BaseActivity implements View.OnClickListener {


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every release except API 26, where the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_permission_text_guide);
        findViewById(R.id.tv_got_it).setOnClickListener(this);
        TextView tvGuide = findViewById(R.id.tv_guide);
        Intent intent = getIntent();
        if (intent != null) {
            int guide = intent.getIntExtra("GuideText", -1);
            // The default of -1 keeps the layout's own text, as does any zero or negative id.
            if (guide > 0) {
                tvGuide.setText(guide);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is called right after finish so that it applies to this screen's closing
        // transition.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("intent_ask_permission_disable_setting");
        intent.putExtra("IgnoreSetting", true);
        // The broadcast is sent before finish, so it goes out even though the screen is closing.
        sendBroadcast(intent);
        finish();
    }
}
