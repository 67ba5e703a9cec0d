/*
 * Shows a permission guide whose close icon and got-it button both broadcast
 * "intent_ask_permission_disable_setting" with IgnoreSetting true and then finish. Portrait is
 * forced on every API level except 26.
 */
package securitylock.fingerlock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import unnamed.CompatActivity;

public class PermissionListGuideActivity extends CompatActivity implements View.OnClickListener {

    @Override
    public void finish() {
        // Overridden so the transition override follows every finish, including the one from
        // onClick.
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler, so closing and confirming have the same effect.
        Intent intent = new Intent("intent_ask_permission_disable_setting");
        intent.putExtra("IgnoreSetting", true);
        sendBroadcast(intent);
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_permission_list_guide);
        View imageView = findViewById(R.id.iv_close);
        imageView.setOnClickListener(this);
        View buttonView = findViewById(R.id.tv_got_it);
        buttonView.setOnClickListener(this);
    }
}
