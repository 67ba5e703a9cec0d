package securitymessage.privacyprotection.features.helper;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import securitymessage.privacyprotection.utils.MesagePrefsUtils;

import unnamed.NotificationMessage;

/**
 * While the cleaner is on, takes the protected apps' notifications off the shade and keeps them by
 * package, newest first: as new messages until the message screen moves them to the history. The
 * message screen binds with the action "OpenProtectedMessages" and gets a NotifyBinder; each kept
 * message is announced with the broadcast "intent_new_message_protect".
 */
public class NotifyService extends NotificationListenerService {

    public final ConcurrentHashMap<String, List<NotificationMessage>> messagesByPackage = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, List<NotificationMessage>> history = new ConcurrentHashMap<>();
    public final NotifyBinder binder = new NotifyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        if ("OpenProtectedMessages".equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    /**
     * Notifications already in the shade when access is granted are taken as well.
     */
    @Override
    public void onListenerConnected() {
        StatusBarNotification[] notifications = getActiveNotifications();
        if (notifications != null) {
            for (StatusBarNotification sbn : notifications) {
                onNotificationPosted(sbn);
            }
        }
    }

    /**
     * Ongoing notifications stay. A group summary is taken off but not kept: its messages come
     * on their own.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (!sbn.isClearable() || !MesagePrefsUtils.isEnabledNotificationCleaner(this)
                || !MesagePrefsUtils.getProtectedApps(this).contains(packageName)) {
            return;
        }
        cancelNotification(sbn.getKey());
        Notification notification = sbn.getNotification();
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        NotificationMessage message = new NotificationMessage(packageName, title == null ? null : title.toString(),
                text == null ? null : text.toString(), sbn.getPostTime(), notification.contentIntent);
        List<NotificationMessage> messages = messagesByPackage.get(packageName);
        if (messages == null) {
            messages = new ArrayList<>();
            messagesByPackage.put(packageName, messages);
        }
        messages.add(0, message);
        sendBroadcast(new Intent("intent_new_message_protect"));
    }

    /**
     * The message screen works on the service's own maps; these are handed out as they are.
     */
    public class NotifyBinder extends Binder {

        public ConcurrentHashMap<String, List<NotificationMessage>> getHistory() {
            return history;
        }

        public ConcurrentHashMap<String, List<NotificationMessage>> getMessagesByPackage() {
            return messagesByPackage;
        }

        /**
         * Drops the apps whose messages were all removed.
         */
        public void refreshMessages() {
            dropEmpty(history);
            dropEmpty(messagesByPackage);
        }

        private void dropEmpty(ConcurrentHashMap<String, List<NotificationMessage>> messages) {
            Iterator<List<NotificationMessage>> it = messages.values().iterator();
            while (it.hasNext()) {
                if (it.next().isEmpty()) {
                    it.remove();
                }
            }
        }
    }
}
