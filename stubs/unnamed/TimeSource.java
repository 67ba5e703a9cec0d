// Stand-in for datatransport's Clock (not in the build), which the library copy SystemTimeSource implements.
package unnamed;

public interface TimeSource {
    long now();
}
