/*
 * Callback that receives an InstallationEntry on success or an Exception on failure, each
 * returning a boolean.
 */
package unnamed;

public interface InstallationStatusListener {

  boolean onSuccess(InstallationEntry entry);

  boolean onFailure(Exception e);
}
