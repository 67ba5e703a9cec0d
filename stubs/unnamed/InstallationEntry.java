// Stand-in for firebase-installations' PersistedInstallationEntry (not in the build), read by the library copies
// InstallationStatusListener and TaskCompletionListener: plain, an unregistered entry.
package unnamed;

public class InstallationEntry {
    public boolean isRegistered() {
        return false;
    }

    public String getToken() {
        return null;
    }

    public long getTokenExpiration() {
        return 0;
    }

    public long getTokenCreationTime() {
        return 0;
    }
}
