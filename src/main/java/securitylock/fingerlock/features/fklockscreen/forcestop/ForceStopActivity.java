/*
 * Shows a fake "app has stopped" screen and lets the user apply it as the decoy lock screen.
 * initView wires the buttons and sets the app name on the embedded ForceStopView. When that view
 * reports a successful swipe, the suggestion text is hidden and the apply bar is shown. Cancel and
 * apply both return to FkLockScreenManagerActivity with a success flag.
 */
package securitylock.fingerlock.features.fklockscreen.forcestop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;

public class ForceStopActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout suggestLayout;
    public LinearLayout applyLayout;

    /**
     * Hands the result to the manager screen through the "k_fk_lock_screen_success" extra and
     * closes this screen.
     */
    public final void returnToLockScreen(boolean applyFkScreen){
        Intent intent = new Intent(this, FkLockScreenManagerActivity.class);
        intent.putExtra("k_fk_lock_screen_success", applyFkScreen);
        startActivity(intent);
        finish();
    }

    public void initView() {
        ((TextView)findViewById(R.id.tv_cancel_fk)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_apply_fk)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);

        applyLayout = findViewById(R.id.view_apply_fk_screen);
        suggestLayout = findViewById(R.id.ll_view_suggest);

        ForceStopView forceStopView = findViewById(R.id.fs_background_view);
        String appName = getString(R.string.app_name);
        forceStopView.setAppName(appName);
        // Only a completed swipe reveals the apply bar; a failed attempt changes nothing here.
        forceStopView.setListener(new ForceStopView.OnForceStopListener() {
            @Override
            public void onSuccess() {
                if (suggestLayout!=null) suggestLayout.setVisibility(View.GONE);
                if (applyLayout!=null) applyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public int layout() {
        return R.layout.activity_force_stop_fk;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_back){
            onBackPressed();
        }
        else if (view.getId()==R.id.tv_cancel_fk){
            returnToLockScreen(false);
        }
        else if (view.getId()==R.id.tv_apply_fk){
            // Unlike the crack screen, apply stores no image, only the active type "Force_Stop_Fk"
            // and the on flag.
            Prefs.getInstance(this).setFkScreenActive("Force_Stop_Fk");
            Prefs.getInstance(this).setOnOffFkScreen(true);
            returnToLockScreen(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
