/*
 * Gives one shared Room database for profile reminders, stored in profile_reminder.db. getInstance
 * uses double-checked locking on the volatile field, so concurrent first calls build one instance.
 * It builds from the application context and allows main-thread queries, so callers such as the
 * reminder receiver can query on their own thread.
 */
package securitylock.fingerlock.reminder.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ProfileReminderDatabase extends RoomDatabase {
    public static volatile ProfileReminderDatabase instance;

    public abstract ProfileReminderDAO getProfileReminderDao();

    public static ProfileReminderDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (ProfileReminderDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder builder =
                            Room.databaseBuilder(context.getApplicationContext(), ProfileReminderDatabase.class,
                                    "profile_reminder.db");
                    builder.allowMainThreadQueries();
                    instance = (ProfileReminderDatabase) builder.build();
                }
            }
        }
        return instance;
    }

}
