// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfigSettings): accepts the settings; nothing fetches.
package com.google.firebase.remoteconfig;

/** Settings made by the Builder. */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /** Accepted and ignored: nothing is ever fetched. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
