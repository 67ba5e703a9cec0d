/*
 * Data access contract for vault media records: queries and counts filtered by an int media type,
 * a full listing, and single and bulk inserts and deletes, the bulk ones returning an RxJava
 * Completable.
 */
package securitylock.fingerlock.features.database.migrate.room;

import java.util.List;

import io.reactivex.Completable;

public interface MediaVaultDAO {

    List<MediaVaultModel> getItemsByType(int mediaType);

    int countItems(int mediaType);

    List<MediaVaultModel> getAllItem();

    void insertItem(MediaVaultModel model);

    Completable insertItems(MediaVaultModel... model);

    void deleteItem(MediaVaultModel model);

    void deleteItem(int id);

    Completable deleteItems(MediaVaultModel... model);
}
