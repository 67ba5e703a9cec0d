/*
 * Holds two shared Schema instances: a lite one built directly, and a full one created by
 * reflection from a protobuf class name.
 */
package unnamed;

public final class SchemaRegistry {
    public static final Schema FULL_SCHEMA = loadSchemaForFullRuntime();
    public static final Schema LITE_SCHEMA = new Schema();

    private static Schema loadSchemaForFullRuntime() {
        try {
            return (Schema) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    public static Schema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static Schema getLiteSchema() {
        return LITE_SCHEMA;
    }
}
