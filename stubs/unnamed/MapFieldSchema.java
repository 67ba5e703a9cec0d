// Stand-in for protobuf's MapFieldSchemaLite (protobuf is not in the build), which the library copy SchemaHolder creates: plain.
package unnamed;

public class MapFieldSchema {
}
