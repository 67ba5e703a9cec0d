/*
 * Callback that receives a long value and two boolean flags.
 */
package unnamed;

public interface FrameListener {
    void onFrame(long value, boolean firstFlag, boolean secondFlag);
}
