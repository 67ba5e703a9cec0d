/*
 * Immutable record of one configuration item: nine fields set once by the constructor, including
 * an EntryType and an int priority. It holds no logic of its own and performs no validation, so
 * any field may be null.
 */
package unnamed;

public class ConfigEntry {
    public final String name;
    public final String value;
    public final String key;
    public final String label;
    public final EntryType type;
    public final String description;
    public final String group;
    public final String hint;
    public final int priority;

    public ConfigEntry(String name, String value, String key, String label, EntryType type,
                       String description, String group, String hint, int priority) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.label = label;
        this.type = type;
        this.description = description;
        this.group = group;
        this.hint = hint;
        this.priority = priority;
    }
}
