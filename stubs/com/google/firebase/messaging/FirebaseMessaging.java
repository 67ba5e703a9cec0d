// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push service is reachable here,
// so a topic subscription is accepted and does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
