/*
 * Lists every ProfileStyle in a vertical RecyclerView. Tapping one opens AppsAddActivity for that
 * style, or the premium purchase screen if the user is not premium. The caller's identity arrives
 * as an intent extra, is kept in fromActivity and is passed on to AppsAddActivity unchanged.
 */
package applock.features;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.ProfileListAdapter;
import applock.features.iap.ui.PremiumActivity;

import butterknife.BindView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.Arrays;
import java.util.List;

import securitylock.fingerlock.models.ProfileStyle;
import securitylock.fingerlock.pref.Prefs;

import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.ToastUtil;

public class ProfileListActivity extends BaseActivity {

    @BindView(R.id.rv_all_profile)
    public RecyclerView rvAllProfile;

    /**
     * Overwritten from the launching intent. getStringExtra returns null when the extra is absent,
     * so this can become null and is forwarded as null.
     */
    public String fromActivity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the field changes and the list is not rebuilt. onProfileChosen reads the field
            // at tap time, so the next choice forwards the new value.
            fromActivity = intent.getStringExtra("k_intent_from_activity");
        }
    }

    public final void initView() {
        if (getIntent() != null) {
            fromActivity = getIntent().getStringExtra("k_intent_from_activity");
        }
        tvToolbarTitle.setText(getString(R.string.create_profile));
        ProfileListAdapter adapter = new ProfileListAdapter(this);
        // The adapter shows the enum values in declaration order, so a tapped position indexes
        // this same list.
        final List<ProfileStyle> profileStyles = Arrays.asList(ProfileStyle.values());
        adapter.setStyles(profileStyles);
        adapter.setListener(position -> onProfileChosen(profileStyles, position));
        rvAllProfile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAllProfile.setAdapter(adapter);
    }

    private void onProfileChosen(List<ProfileStyle> profileStyles, int position) {
        // Profiles are a premium feature: non-premium users are sent to the purchase screen
        if (!Prefs.getInstance(ProfileListActivity.this).isActiveUserPremium()) {
            // Without a network the purchase screen is not opened; a toast is shown and nothing
            // else happens.
            if (AnalyticsLogger.isNetworkConnected(ProfileListActivity.this)) {
                startActivity(new Intent(ProfileListActivity.this, PremiumActivity.class));
            } else {
                ToastUtil.showToast(this, R.string.network_not_connect);
            }
            return;
        }

        Intent intent = new Intent(this, AppsAddActivity.class);
        intent.putExtra("k_intent_put_profile_type", profileStyles.get(position).getNameStyle());
        intent.putExtra("k_intent_from_activity", fromActivity);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_profile;
    }
}
