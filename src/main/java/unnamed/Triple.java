/*
 * Holds three ints; first and second can be reassigned after construction, while third is fixed.
 */
package unnamed;

public final class Triple {
    public int first;
    public int second;
    public final int third;

    public Triple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
