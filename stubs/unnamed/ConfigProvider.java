// Stand-in for datatransport's EventStoreModule (not in the build), which the library copy SingletonFactory asks: plain.
package unnamed;

public final class ConfigProvider {
    public static Config provide() {
        return new Config();
    }
}
