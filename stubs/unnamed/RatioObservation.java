// Stand-in for the Play Core asset-pack observation that the library copy ScoreTable reads (Play Core is not served): plain.
package unnamed;

public class RatioObservation extends IntStringPair {
    public int numerator;
    public int denominator;

    public RatioObservation(int code, String label) {
        super(code, label);
    }
}
