/*
 * Loads the stored protected-package set into a field and marks each record from the helper with
 * it. It then shows the records in a RecyclerView whose row switches call setAppProtected. That
 * method changes both the record and the field set and writes the whole set back, so the
 * preferences follow every toggle. The Protect button runs protectApps, which branches on
 * notification-listener access. initView is overridable, and a subclass builds on it after calling
 * super.
 */
package securitymessage.privacyprotection.features;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import securitymessage.privacyprotection.BaseMessageSecurityActivity;
import securitymessage.privacyprotection.MessagePermissionGuideActivity;
import securitymessage.privacyprotection.MessageSecurityManager;
import securitymessage.privacyprotection.R;
import securitymessage.privacyprotection.utils.MesagePrefsUtils;

import unnamed.MessageDataHelper;
import unnamed.MessageRecord;

/**
 * Lists the launcher apps stored by MessageSecurityManager.initApplockDataSplash, each switched
 * protected or not (saved at once). "Protect" turns the cleaner on; without notification access it
 * opens that setting with the permission guide over it, otherwise it goes on to the message screen
 * through the unlock screen.
 */
public class MessageRecommendAppsActivity extends BaseMessageSecurityActivity {

    /**
     * A working copy: getProtectedApps returns a fresh HashSet, so it is changed here and saved
     * whole on each toggle.
     */
    public Set<String> protectedApps;

    @Override
    public int layout() {
        return R.layout.activity_message_recommend_apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because initView looks up views and sets tvTitle; in a
        // subclass this call reaches its override.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.message_security);
        protectedApps = MesagePrefsUtils.getProtectedApps(this);
        List<MessageRecord> apps = MessageDataHelper.getInstance(this).getMessages();
        // A null list from the helper is shown as an empty list, so the adapter never gets null.
        if (apps == null) {
            apps = new ArrayList<>();
        }
        for (MessageRecord app : apps) {
            // The protected flag lives only on these in-memory records; it is set from the stored
            // set so each switch starts at the saved state.
            app.setProtected(protectedApps.contains(app.getPackageName()));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_message_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppsAdapter(apps));
        findViewById(R.id.tv_protect).setOnClickListener(view -> protectApps());
    }

    public void setAppProtected(MessageRecord app, boolean isProtected) {
        app.setProtected(isProtected);
        if (isProtected) {
            protectedApps.add(app.getPackageName());
        } else {
            protectedApps.remove(app.getPackageName());
        }
        // Saving on every change means nothing is lost if the screen is left without pressing
        // Protect.
        MesagePrefsUtils.setProtectedApps(this, protectedApps);
    }

    public void protectApps() {
        MesagePrefsUtils.enabledNotificationCleaner(this, true);
        // The cleaner flag is already on at this point, whether or not access has been granted.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            // The guide is started after the settings screen so it lands on top of it; this
            // activity stays open for the user to come back to.
            startActivity(new Intent(this, MessagePermissionGuideActivity.class));
            return;
        }
        Intent intent = new Intent(this, MessageSecurityManager.getInstance().getActivityMainAppLock());
        intent.putExtra("k_message_security_noti", true);
        startActivity(intent);
        // Finishing removes the list from the back stack once the user has moved on.
        finish();
    }

    public class AppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public final List<MessageRecord> apps;

        public AppsAdapter(List<MessageRecord> apps) {
            this.apps = apps;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_recommend_app, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            MessageRecord app = apps.get(position);
            holder.iconView.setImageDrawable(app.getAppIcon());
            holder.nameView.setText(app.getAppName());
            // The old listener is removed before setChecked, or a recycled row would save its
            // previous app with the new row's state.
            holder.protectSwitch.setOnCheckedChangeListener(null);
            holder.protectSwitch.setChecked(app.isProtected());
            // The lambda captures the record bound to this position, so a toggle always updates
            // that app.
            holder.protectSwitch.setOnCheckedChangeListener((button, isChecked) -> setAppProtected(app, isChecked));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public SwitchCompat protectSwitch;

        public AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_app_icon);
            nameView = view.findViewById(R.id.tv_app_name);
            protectSwitch = view.findViewById(R.id.sc_protect);
        }
    }
}
