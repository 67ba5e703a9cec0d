/*
 * Shows a text-only permission guide with the permission_xiao_hint string; its got-it button
 * broadcasts "intent_ask_permission_disable_setting" with IgnoreSetting true and then finishes,
 * overriding the closing transition.
 */
package securitylock.fingerlock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.CompatActivity;

public class PermissionXiaomiGuideActivity extends CompatActivity implements View.OnClickListener {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onClick(View v) {
        // The only listener is the got-it button, so every click here sends the broadcast.
        Intent intent = new Intent("intent_ask_permission_disable_setting");
        intent.putExtra("IgnoreSetting", true);
        sendBroadcast(intent);
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_permission_text_guide);
        View buttonView = findViewById(R.id.tv_got_it);
        buttonView.setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_guide);
        textView.setText(R.string.permission_xiao_hint);
    }
}
