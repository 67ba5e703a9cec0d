/*
 * Immutable record of a name with paired lower and upper bounds, counts, weights and ranks, plus a
 * last rank. lowerRank is an int while upperRank is a float.
 */
package unnamed;

public final class ValueRange {
    public final String name;
    public final float lowerBound;
    public final float upperBound;
    public final int lowerCount;
    public final int upperCount;
    public final float lowerWeight;
    public final float upperWeight;
    public final int lowerRank;
    public final float upperRank;
    public final int lastRank;

    public ValueRange(String name, float lowerBound, float upperBound, int lowerCount, int upperCount, float lowerWeight, float upperWeight, int lowerRank, float upperRank, int lastRank) {
        this.name = name;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.lowerCount = lowerCount;
        this.upperCount = upperCount;
        this.lowerWeight = lowerWeight;
        this.upperWeight = upperWeight;
        this.lowerRank = lowerRank;
        this.upperRank = upperRank;
        this.lastRank = lastRank;
    }

    /**
     * Fills every float with -3.4028235E38F, the negative of Float.MAX_VALUE, and every int with
     * Integer.MIN_VALUE, the lowest value each type holds.
     */
    public ValueRange(String name) {
        this(name, -3.4028235E38F, -3.4028235E38F, Integer.MIN_VALUE, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, Integer.MIN_VALUE, -3.4028235E38F, Integer.MIN_VALUE);
    }
}
