// Stand-in for the generated protobuf holder whose Resource.Builder the library copy ResourceSource returns: plain.
package unnamed;

public final class ResourceProtos {
    public static final class Resource {
        public static final class Builder {
        }
    }
}
