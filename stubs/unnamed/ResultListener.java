// Stand-in for firebase-installations' StateListener (not in the build), which the library copy TaskCompletionListener implements.
package unnamed;

public interface ResultListener {
    boolean onSuccess(InstallationEntry entry);

    boolean onFailure(Exception exception);
}
