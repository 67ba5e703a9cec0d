package unnamed;

// Holds the shared instances of the map field schemas.
public final class SchemaHolder {

  public static MapFieldSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static MapFieldSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  /**
   * Initialized at class load along with LITE_SCHEMA. FULL_SCHEMA is null if reflective loading
   * fails, so getFullSchema() can return null.
   */
  public static final MapFieldSchema FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchema();

  // Loaded by reflection; null when the full runtime class is not available.
  @SuppressWarnings("unchecked")
  private static MapFieldSchema loadSchemaForFullRuntime() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      return (MapFieldSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
