// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: the settings are accepted and
// carry nothing, since the stand-in config never fetches.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
