package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

/**
 * Type converter for the scheduleWeek column: the day names as a JSON array. A NULL column reads
 * back as an empty set.
 */
public class DaysConverter {
    public static final Gson gson = new Gson();

    public String fromDays(HashSet<String> days) {
        return days == null ? null : gson.toJson(days);
    }

    public HashSet<String> toDays(String value) {
        if (value == null) {
            return new HashSet<String>();
        }
        return gson.fromJson(value, new TypeToken<HashSet<String>>() {}.getType());
    }
}
