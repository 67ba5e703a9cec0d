/*
 * Implements float, double, boolean and byte field access on top of the xv3 base. Floats and
 * doubles are converted to and from their int and long bit patterns and passed to int and long
 * accessors, while booleans and bytes go to static yv3 methods chosen by the yv3.oooOooo flag.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends xv3 {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final float OOooooo(Object target, long offset) {
        // The bits are reinterpreted, not converted numerically, matching the floatToIntBits write
        // in ooOoooo.
        return Float.intBitsToFloat(oOoOooo(target, offset));
    }

    @Override
    public final double OoOoooo(Object target, long offset) {
        return Double.longBitsToDouble(ooOOooo(target, offset));
    }

    @Override
    public final boolean Ooooooo(Object target, long offset) {
        // The same flag picks the branch in the boolean and byte writers.
        return yv3.oooOooo ? yv3.oOoOOoo(target, offset) : yv3.OOoOOoo(target, offset);
    }

    @Override
    public final void oOOoooo(Object target, long offset, double value) {
        OoOOooo(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void oOooooo(Object target, long offset, boolean value) {
        if (yv3.oooOooo) {
            yv3.ooOOOoo(target, offset, value);
        } else {
            yv3.OoOOOoo(target, offset, value);
        }

    }

    @Override
    public final void ooOoooo(Object target, long offset, float value) {
        OOoOooo(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final void ooooooo(Object target, long offset, byte value) {
        if (yv3.oooOooo) {
            yv3.oooOOoo(target, offset, value);
        } else {
            yv3.OooOOoo(target, offset, value);
        }

    }
}
