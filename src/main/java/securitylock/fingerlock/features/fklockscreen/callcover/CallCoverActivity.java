/*
 * Previews the call cover fake screen and lets the user apply it. The apply panel becomes visible
 * only after CallCoverView reports a completed unlock gesture. Apply then marks "Call_Cover_Fk"
 * active, turns the feature on and returns to the manager with a success flag, while cancel
 * returns with the flag set to false. onFail is empty, so tapping the call-off icon here has no
 * effect.
 */
package securitylock.fingerlock.features.fklockscreen.callcover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;

public class CallCoverActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout applyView;

    @Override
    public int layout() {
        return R.layout.activity_call_cover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        applyView = (LinearLayout) findViewById(R.id.view_apply_fk_screen);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel_fk);
        tvCancel.setOnClickListener(this);
        TextView tvApply = (TextView) findViewById(R.id.tv_apply_fk);
        tvApply.setOnClickListener(this);

        // The view is inflated from XML through the attribute constructor, so preview mode is off
        // and the unlock hint and slide animation are shown.
        CallCoverView callCoverView = (CallCoverView) findViewById(R.id.view_bg_call_cover);
        callCoverView.setListener(new CallCoverView.OpenCallCoverListener() {
            @Override
            public void onSuccess() {
                if (applyView != null) {
                    applyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_cancel_fk) {
            returnToManager(false);
        } else if (v.getId() == R.id.tv_apply_fk) {
            // This key matches the call cover entry in the manager's list.
            Prefs.getInstance(this).setFkScreenActive("Call_Cover_Fk");
            Prefs.getInstance(this).setOnOffFkScreen(true);
            returnToManager(true);
        }
    }

    public final void returnToManager(boolean success) {
        // The manager reads this extra in handleIntent; finish removes this screen so that back
        // does not return to it.
        Intent intent = new Intent(this, FkLockScreenManagerActivity.class);
        intent.putExtra("k_fk_lock_screen_success", success);
        startActivity(intent);
        finish();
    }
}
