/*
 * Lists notifications captured by NotifyService in two groups, new and previous, each a map from
 * package name to its messages. onCreate takes the host callback, builds the views and binds the
 * service. When the service connects, the binder's maps are stored and initData rebuilds the
 * adapter as a tree of group header, app row and message row. Swipes remove entries from the
 * adapter and the maps together, then ask the binder to refresh. onPause folds new messages into
 * previous ones, and an "intent_new_message_protect" broadcast triggers a rebuild.
 */
package securitymessage.privacyprotection.features;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import securitymessage.privacyprotection.BaseMessageSecurityActivity;
import securitymessage.privacyprotection.MessageSecurityCallback;
import securitymessage.privacyprotection.MessageSecurityManager;
import securitymessage.privacyprotection.R;
import securitymessage.privacyprotection.features.helper.NotifyService;
import securitymessage.privacyprotection.utils.MesagePrefsUtils;
import securitymessage.privacyprotection.views.ConsistencyLayoutManager;

import unnamed.AppMessagesItem;
import unnamed.MessageHeaderItem;
import unnamed.MessageItem;
import unnamed.NotificationMessage;

public class MessageManagerActivity extends BaseMessageSecurityActivity implements CompoundButton.OnCheckedChangeListener, EmptyViewHelper.OnEmptyViewListener, FlexibleAdapter.OnItemSwipeListener, FlexibleAdapter.OnItemClickListener {

    public TextView statusText;
    /**
     * Both maps stay null until this connects. initData and mergePendingMessages skip null maps.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            MessageManagerActivity.this.notifyServiceBinder = (NotifyService.NotifyBinder) service;
            // These map references are the ones that swipes, merges and resets later modify.
            previousMessages = notifyServiceBinder.getHistory();
            newMessages = notifyServiceBinder.getMessagesByPackage();
            initData();
        }
    };
    public NotifyService.NotifyBinder notifyServiceBinder;
    public View cleanAllView;
    public FlexibleAdapter adapter;
    public BroadcastReceiver receiver;
    public MessageSecurityCallback callback;
    public ConcurrentHashMap<String, List<NotificationMessage>> previousMessages;
    public ConcurrentHashMap<String, List<NotificationMessage>> newMessages;

    /**
     * Empties both maps and the adapter, asks the binder to refresh and hides the clean-all view.
     * An exception stops the remaining steps and is only printed.
     */
    public final void resetMessageState() {
        try {
            previousMessages.clear();
            newMessages.clear();
            this.adapter.removeRange(0, this.adapter.getCurrentItems().size());
            if (this.notifyServiceBinder != null) {
                this.notifyServiceBinder.refreshMessages();
            }
            this.cleanAllView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateEmptyDataView(int i) {
        if (i == 0) {
            cleanAllView.setVisibility(View.GONE);
        } else {
            cleanAllView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves each package's new list into previousMessages. It prepends the list with addAll at 0,
     * so newer messages come first. Example: previous {a:[m1]} and new {a:[m2,m3]} become previous
     * {a:[m2,m3,m1]} and new {}. Removing keys while iterating is allowed because
     * ConcurrentHashMap iterators are weakly consistent.
     */
    public final void mergePendingMessages() {
        if (newMessages != null && newMessages.size() > 0) {
            for (String packageName : newMessages.keySet()) {
                List<NotificationMessage> messengerRecords = newMessages.remove(packageName);
                List<NotificationMessage> history = previousMessages.get(packageName);
                if (history == null) {
                    if (messengerRecords != null) {
                        previousMessages.put(packageName, messengerRecords);
                    }
                } else if (messengerRecords != null) {
                    history.addAll(0, messengerRecords);
                }
            }
        }
        // Rebuilds the tree so the moved messages appear under the previous group.
        this.initData();
    }

    public void cleanAll(View view) {
        this.resetMessageState();
    }

    /**
     * Builds the new group first and the previous group second. Each app row carries a flag saying
     * which group it is in, and onItemSwipe reads that flag through isPrevious. If both maps are
     * empty or null, an empty list is passed on and the empty view takes over.
     */
    public void initData() {
        List<MessageHeaderItem> appGroups = new ArrayList<>();
        if (this.newMessages != null && this.newMessages.size() > 0) {
            MessageHeaderItem groupItem = new MessageHeaderItem(getResources().getString(R.string.new_messages), false);
            for (String packageName : newMessages.keySet()) {
                // Copies the list so that changes made to the map's list while this loop runs do
                // not disturb it.
                List<NotificationMessage> tempList = new ArrayList(newMessages.get(packageName));
                AppMessagesItem childItem = new AppMessagesItem(this, packageName, false);
                for (NotificationMessage record : tempList) {
                    childItem.addSubItem(new MessageItem(getApplicationContext(), childItem, record));
                }
                // This back link lets onItemSwipe remove the header once its last app row is gone.
                childItem.setHeader(groupItem);
                groupItem.addSubItem(childItem);
            }
            appGroups.add(groupItem);
            cleanAllView.setVisibility(View.VISIBLE);
        }
        if (this.previousMessages != null && this.previousMessages.size() > 0) {
            MessageHeaderItem groupItem = new MessageHeaderItem(getResources().getString(R.string.previous_messages), true);
            for (String packageName : previousMessages.keySet()) {
                List<NotificationMessage> tempList = new ArrayList(previousMessages.get(packageName));
                AppMessagesItem childItem = new AppMessagesItem(this, packageName, true);
                for (NotificationMessage record : tempList) {
                    childItem.addSubItem(new MessageItem(getApplicationContext(), childItem, record));
                }
                childItem.setHeader(groupItem);
                groupItem.addSubItem(childItem);
            }
            appGroups.add(groupItem);
            cleanAllView.setVisibility(View.VISIBLE);
        }


        this.adapter.updateDataSet(appGroups);
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.message_security);
        statusText = findViewById(R.id.tv_on_off);
        SwitchCompat switchCompat = findViewById(R.id.sc);
        switchCompat.setChecked(MesagePrefsUtils.isEnabledNotificationCleaner(this));
        this.statusText.setText(getString(MesagePrefsUtils.isEnabledNotificationCleaner(this) ? R.string.on : R.string.off));
        switchCompat.setOnCheckedChangeListener(this);
        cleanAllView = findViewById(R.id.tv_clean_all);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Everything the swipe and empty-view logic needs is built here. onCreate calls this
        // before binding, so the adapter and cleanAllView exist when onServiceConnected calls
        // initData.
        recyclerView.setLayoutManager(new ConsistencyLayoutManager(this, 1, false));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no items. Data arrives only through initData.
        this.adapter = new FlexibleAdapter(null, null, true);
        this.adapter.addListener(this);
        // Shows tv_empty_view while the adapter is empty and reports count changes to
        // onUpdateEmptyDataView.
        EmptyViewHelper.create(this.adapter, findViewById(R.id.tv_empty_view), null, this);

        recyclerView.setAdapter(this.adapter);
        this.adapter.expandItemsAtStartUp();
        this.adapter.setAutoCollapseOnExpand(false);
        this.adapter.setAutoScrollOnExpand(true);
        this.adapter.setOnlyEntryAnimation(true);
        this.adapter.setAnimationOnForwardScrolling(true);

        RelativeLayout adContainer = findViewById(R.id.fl_ad_container);
        // The callback is null when no host set one on the manager.
        if (this.callback != null) {
            this.callback.onActivityCreated(this, adContainer);
        }
    }

    public int layout() {
        return R.layout.activity_message_manager;
    }

    /**
     * Toolbar clicks and the system back button both come here. A callback that returns true
     * consumes the press, and otherwise the screen finishes.
     */
    public final void handleBackPress() {
        if (this.callback != null && this.callback.onActivityBackPress(this, true)) {
            return;
        }
        finish();
    }

    @Override
    public void onItemSwipe(int i, int i2) {
        try {
            IFlexible item = this.adapter.getItem(i);
            if (item instanceof MessageItem) {
                MessageItem childItem = (MessageItem) item;
                this.adapter.removeItem(i);
                NotificationMessage record = childItem.getMessage();
                AppMessagesItem childGroup = childItem.getAppItem();
                String packageName = childGroup.getPackageName();

                List<NotificationMessage> temp = this.previousMessages.get(packageName);
                // The remove runs only when the previous list is non-empty. If the record is not
                // there, the code tries the new list instead.
                if (temp == null || temp.size() <= 0 || !temp.remove(record)) {
                    temp = this.newMessages.get(packageName);

                    if (temp != null && temp.size() > 0 && temp.remove(record)) {
                        // Example: new {a:[m1]} and m1 is swiped. The list empties, so key a, its
                        // app row and, if no other apps remain under it, the group header are all
                        // removed.
                        if (temp.size() == 0) {
                            this.newMessages.remove(packageName);
                            this.adapter.removeSection(childGroup);

                            MessageHeaderItem groupItem = childGroup.getHeader();
                            groupItem.removeSubItem(childGroup);
                            if (groupItem.getSubItemsCount() == 0) {
                                this.adapter.removeSection(groupItem);
                            }
                        }
                        if (this.notifyServiceBinder != null) {
                            this.notifyServiceBinder.refreshMessages();
                        }
                    }
                    // Returns whether or not the record was found. When it is in neither list, the
                    // binder is not refreshed.
                    return;
                }
                // Found and removed in the previous messages.
                if (temp.size() == 0) {
                    this.previousMessages.remove(packageName);
                    this.adapter.removeSection(childGroup);

                    MessageHeaderItem groupItem = childGroup.getHeader();
                    groupItem.removeSubItem(childGroup);
                    if (groupItem.getSubItemsCount() == 0) {
                        this.adapter.removeSection(groupItem);
                    }
                }
                if (this.notifyServiceBinder != null) {
                    this.notifyServiceBinder.refreshMessages();
                }
                return;
            }
            // A swiped app row drops that package from the map of its own group. Once nothing is
            // visible, both maps are emptied.
            AppMessagesItem childGroup = (AppMessagesItem) item;
            String packageName = childGroup.getPackageName();
            MessageHeaderItem groupItem = childGroup.getHeader();
            if (childGroup.isPrevious()) {
                this.previousMessages.remove(packageName);
            } else {
                this.newMessages.remove(packageName);
            }
            this.adapter.removeSection(childGroup);

            groupItem.removeSubItem(childGroup);
            if (groupItem.getSubItemsCount() == 0) {
                this.adapter.removeSection(groupItem);
            }
            if (this.adapter.getItemCount() == 0) {
                this.previousMessages.clear();
                this.newMessages.clear();
            }
            if (this.notifyServiceBinder != null) {
                this.notifyServiceBinder.refreshMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting after any failure keeps the adapter and the maps from falling out of step.
            resetMessageState();
        }
    }

    public void onToolBarClick() {
        handleBackPress();
    }

    public void onBackPressed() {
        handleBackPress();
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saves the cleaner switch state and updates the on/off label.
        MesagePrefsUtils.enabledNotificationCleaner(this, isChecked);
        this.statusText.setText(getString(isChecked ? R.string.on : R.string.off));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // MessageSecurityManager.init must have run before this screen opens, or getInstance
        // returns null here.
        callback = MessageSecurityManager.getInstance().getCallback();
        initView();
        bindNotifyService();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_security, menu);
        // setIconTintList on MenuItem exists from API 26. Older versions tint the action_setting
        // drawable directly instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menu.getItem(0).setIconTintList(ContextCompat.getColorStateList(this, R.color.ui_message_security_setting_icon));
        } else {
            Drawable drawable = menu.findItem(R.id.action_setting).getIcon();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ui_message_security_setting_icon));
            menu.findItem(R.id.action_setting).setIcon(drawable);
        }
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        // Undoes the bind and the receiver registration made in bindNotifyService.
        unbindService(this.serviceConnection);
        unregisterReceiver(this.receiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_setting) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(this, MessageSettingsActivity.class));
        return true;
    }

    public void onPause() {
        super.onPause();

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // Once the user leaves, messages already shown as new are merged into the previous group.
        this.mergePendingMessages();
        if (this.notifyServiceBinder != null) {
            this.notifyServiceBinder.refreshMessages();
        }
    }

    public void onResume() {
        super.onResume();

        if (this.callback != null) {
            this.callback.onActivityResume(this);
        }
    }

    @Override
    public void onUpdateEmptyFilterView(int i) {

    }

    @Override
    public void onActionStateChanged(RecyclerView.ViewHolder holder, int i) {

    }

    public final void bindNotifyService() {
        Intent intent = new Intent(this, NotifyService.class);
        intent.setAction("OpenProtectedMessages");
        // Flag value 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not
        // running.
        bindService(intent, this.serviceConnection, 1);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        // Only senders holding the package-specific permission can reach this receiver. It
        // rebuilds the list from the maps already held and fetches nothing itself.
        registerReceiver(receiver, new IntentFilter("intent_new_message_protect"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    @Override
    public boolean onItemClick(View view, int position) {
        IFlexible item = this.adapter.getItem(position);
        if (!(item instanceof MessageItem)) {
            return false;
        }
        MessageItem ckType = (MessageItem) item;
        NotificationMessage record = ckType.getMessage();
        PendingIntent pendingIntent = record.getPendingIntent();
        String packageName = record.getPackageName();
        try {
            pendingIntent.send();
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return true;
    }
}
