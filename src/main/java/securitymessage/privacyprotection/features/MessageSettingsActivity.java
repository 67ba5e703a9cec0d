package securitymessage.privacyprotection.features;

import android.view.View;

import securitymessage.privacyprotection.R;

/**
 * The message screen's settings: the same app list, switched protected or not, without the
 * "Protect" step.
 */
public class MessageSettingsActivity extends MessageRecommendAppsActivity {

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.setting);
        findViewById(R.id.tv_protect).setVisibility(View.GONE);
    }
}
