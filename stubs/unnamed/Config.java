// Stand-in for datatransport's EventStoreConfig (not in the build), which the library copy SingletonFactory provides: plain.
package unnamed;

public class Config {
}
