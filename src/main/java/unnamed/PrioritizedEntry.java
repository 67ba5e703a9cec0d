/*
 * Extends IntStringPair with an int priority and a long expiry time, passing the first two
 * arguments to the superclass.
 */
package unnamed;

public final class PrioritizedEntry extends IntStringPair {
    public final int priority;
    public final long expiryTime;

    public PrioritizedEntry(int i, String str, int priority, long expiryTime) {
        super(i, str);
        this.priority = priority;
        this.expiryTime = expiryTime;
    }
}
