/*
 * Clock backed by System.currentTimeMillis, with a lazily created shared instance.
 */
package unnamed;

public class SystemClock implements Clock {
    public static SystemClock instance;

    public static SystemClock getInstance() {
        // The first call creates the instance; later calls return the same one.
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
