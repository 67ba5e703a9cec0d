/*
 * Mode 0 scales value by height, 1 by width, 2 keeps it; other modes and the unset marker give
 * -Float.MAX_VALUE, e.g. mode 1, 0.5, width 200 gives 100.
 */
package unnamed;

public final class FloatScaler {
    public static float scale(int mode, float value, int width, int height) {
        // -Float.MAX_VALUE marks an unset value
        if (value == -3.4028235E38F) {
            return -3.4028235E38F;
        }
        if (mode != 0) {
            if (mode != 1) {
                return mode != 2 ? -3.4028235E38F : value;
            }
            value *= (float) width;
        } else {
            value *= (float) height;
        }
        return value;
    }
}
