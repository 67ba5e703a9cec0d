/*
 * Generic store contract extended with deletion by long id.
 */
package securitylock.fingerlock.features.database;

public interface DatabaseQueryVideos<T> extends ApplockDatabaseQuery<T>{
    void deleteLongId(long id);
}
