// Stand-in for firebase-installations' Clock (not in the build), which the library copy SystemClock implements.
package unnamed;

public interface Clock {
    long currentTimeMillis();
}
