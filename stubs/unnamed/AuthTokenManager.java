// Stand-in for firebase-installations' Utils (not in the build), which the library copy TaskCompletionListener asks: plain.
package unnamed;

public class AuthTokenManager {
    public boolean isExpired(InstallationEntry entry) {
        return true;
    }
}
