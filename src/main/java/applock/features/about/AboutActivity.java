/*
 * Shows an about screen with the installed version name, a spinner while an update check runs, and
 * an update button that appears only when a newer build exists. onCreate binds views before the
 * base onCreate, then creates an InAppUpdateHelper whose listener, onLoadInfo, receives
 * AppUpdateInfo and hands version codes to showUpdateState. onResume asks the helper to check
 * again each time the screen returns. Tapping the update button, or the update flow returning a
 * non-OK result, swaps the listener to one that calls startUpdate. So what the helper's next
 * delivery does depends on which listener was set last.
 */
package applock.features.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.RotationLoading;

import unnamed.AnalyticsLogger;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import unnamed.InAppUpdateHelper;
import unnamed.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.consent_text_update)
    public TextView consentTextUpdate;
    @BindView(R.id.pb_about_load_info)
    public RotationLoading pbAboutLoadInfo;
    @BindView(R.id.bt_update)
    public Button btUpdate;
    @BindView(R.id.tv_about_version)
    public TextView tvAboutVersion;

    public InAppUpdateHelper presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViews();
        super.onCreate(savedInstanceState);
        init();
    }

    public final void init() {
        initView();
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        toolbarTitle.setText(R.string.about_us);
    }

    public final void initView() {
        // The version text is filled right away, while the spinner stays up until update info
        // arrives.
        tvAboutVersion.setText(AnalyticsLogger.getVersionName(this));
        pbAboutLoadInfo.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update flow came back without success: register again and restart it
        if (requestCode == 63879 && resultCode != RESULT_OK) {
            presenter.init();
            if (presenter != null) {
                presenter.setListener(this::dispatchUpdateResult);
            }
        }
    }

    private void dispatchUpdateResult(AppUpdateInfo info) {
        presenter.startUpdate(info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check repeats on every resume, for example after the user comes back from the update
        // flow.
        if (presenter != null) {
            presenter.checkForUpdate();
        }
    }

    private void onLoadInfo(AppUpdateInfo updateInfo) {
        // Compares the store's available version code with the installed version code, both
        // integers.
        showUpdateState(updateInfo.availableVersionCode(), AnalyticsLogger.getVersionCode(this));
    }

    /**
     * Both arguments are version codes. With 12 available and 10 installed, isNeedUpdate is true,
     * so the update text shows and the button is visible; with 10 and 10 it is false, so the
     * up-to-date text shows and the button is gone.
     */
    public final void showUpdateState(int latestVersionName, int currentVersionName) {
        boolean isNeedUpdate = latestVersionName > currentVersionName;
        // The check has finished, so the spinner is hidden in both cases.
        pbAboutLoadInfo.setVisibility(View.GONE);
        pbAboutLoadInfo.hide();

        consentTextUpdate.setText(getString(isNeedUpdate ? R.string.about_activity_text_update : R.string.about_activity_text_last_update));
        btUpdate.setVisibility(isNeedUpdate ? View.VISIBLE : View.GONE);
    }

    public final void initPresenter() {
        presenter = new InAppUpdateHelper(this);
        presenter.init();
        // This first listener only updates the UI; the update button and onActivityResult later
        // replace it with one that starts the update.
        presenter.setListener(this::onLoadInfo);
    }

    @OnClick({R.id.ll_about_privacy_policy, R.id.ll_about_rate, R.id.bt_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_about_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.ll_about_rate:
                AnalyticsLogger.rateApp(this);
                break;
            case R.id.bt_update:
                if (presenter != null) {
                    // The tap does not start the update itself. It makes dispatchUpdate the
                    // listener, so the next AppUpdateInfo the helper delivers goes to startUpdate
                    // instead of onLoadInfo.
                    presenter.setListener(this::dispatchUpdate);
                }
                break;
        }
    }

    private void dispatchUpdate(AppUpdateInfo info) {
        presenter.startUpdate(info);
    }

    public final void openPrivacyPolicy() {
        startActivity(new Intent(this, AboutPolicyViewerAcitivity.class));
    }
}
