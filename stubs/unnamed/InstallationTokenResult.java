// Stand-in for firebase-installations' InstallationTokenResult and its AutoValue builder (not in the build),
// which the library copy TaskCompletionListener builds: plain.
package unnamed;

public class InstallationTokenResult {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setToken(String token) {
            return this;
        }

        public Builder setTokenExpirationTimestamp(long timestamp) {
            return this;
        }

        public Builder setTokenCreationTimestamp(long timestamp) {
            return this;
        }

        public InstallationTokenResult build() {
            return new InstallationTokenResult();
        }
    }
}
