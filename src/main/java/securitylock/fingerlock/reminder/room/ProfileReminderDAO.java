/*
 * Declares reminder table operations: insert one or many, update, delete one or all, list all, and
 * look up by integer id.
 */
package securitylock.fingerlock.reminder.room;

import java.util.List;

import unnamed.ProfileReminder;

public interface ProfileReminderDAO {

    long insertData(ProfileReminder reminder);

    void deleteProfileReminderModel(ProfileReminder profileReminder);

    void insertDataList(List<ProfileReminder> data);

    void deleteAll();

    List<ProfileReminder> getListProfileReminder();

    ProfileReminder getProfileReminderById(int idReminder);

    void update(ProfileReminder profileReminder);

}
