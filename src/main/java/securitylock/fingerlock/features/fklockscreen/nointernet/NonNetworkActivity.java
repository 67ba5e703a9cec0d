/*
 * Lets the user try the no-connection cover screen and then apply or cancel it. onCreate calls
 * initView, which wires the cancel, apply and back controls and registers a triple-tap listener on
 * the NonNetworkView. A successful triple tap swaps the suggestion panel for the apply panel.
 * Apply stores the cover name and the on flag in Prefs. Both apply and cancel go through
 * returnToLockScreen, which starts FkLockScreenManagerActivity with a success flag and finishes
 * this activity.
 */
package securitylock.fingerlock.features.fklockscreen.nointernet;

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

public class NonNetworkActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout applyFkScreenLayout;
    public RelativeLayout suggestLayout;
    public NonNetworkView backgroundView;


    @Override
    public int layout() {
        return R.layout.activity_internet_connect_fk;
    }

    public void initView() {
        TextView cancelFk = findViewById(R.id.tv_cancel_fk);
        cancelFk.setOnClickListener(this);
        TextView applyFk = findViewById(R.id.tv_apply_fk);
        applyFk.setOnClickListener(this);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        applyFkScreenLayout = findViewById(R.id.view_apply_fk_screen);
        suggestLayout = findViewById(R.id.ll_view_suggest);
        backgroundView = findViewById(R.id.ncv_background);
        // Passing false keeps the view's Lottie animation shown; the view hides it only when this
        // flag is true.
        backgroundView.setActiveTest(false);
        backgroundView.setListener(new NonNetworkView.TripleTapListener() {
            @Override
            public void onSuccess() {
                // The view drops its listener after calling onSuccess, so this runs at most once
                // per registration.
                if (suggestLayout != null) {
                    suggestLayout.setVisibility(View.GONE);
                }
                if (applyFkScreenLayout != null) {
                    applyFkScreenLayout.setVisibility(View.VISIBLE);
                }
                if (backgroundView != null) {
                    backgroundView.setOnClickListener(null);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * finish() removes this preview from the back stack, so returning from the manager screen does
     * not land here again.
     */
    public final void returnToLockScreen(boolean b) {
        Intent intent = new Intent(this, FkLockScreenManagerActivity.class);
        intent.putExtra("k_fk_lock_screen_success", b);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();

        } else if (view.getId() == R.id.tv_cancel_fk) {
            returnToLockScreen(false);

        } else if (view.getId() == R.id.tv_apply_fk) {
            // Both preferences are written before returnToLockScreen starts the manager activity.
            Prefs.getInstance(this).setFkScreenActive("Connection_Internet_Fk");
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
