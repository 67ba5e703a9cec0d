/*
 * Callback with one argument-free method that signals success.
 */
package securitylock.fingerlock.features.database.migrate;

public interface MigrateDatabaseCallback {
   public abstract void onSuccess();

}
