/*
 * Shows a guide screen. Its close icon and its got-it button do the same thing: they broadcast
 * "intent_ask_permission_disable_setting" with IgnoreSetting set to true, then finish the screen.
 */
package securitymessage.privacyprotection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MessagePermissionGuideActivity extends BaseMessageSecurityActivity implements View.OnClickListener {

    @Override
    public int layout() {
        return R.layout.activity_permission_list_guide;
    }

    @Override
    public void finish() {
        super.finish();

        // Because this runs inside finish, every way of closing this screen gets this transition,
        // including the click handler.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_got_it).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent mIntent = new Intent("intent_ask_permission_disable_setting");
            mIntent.putExtra("IgnoreSetting", true);
            sendBroadcast(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
