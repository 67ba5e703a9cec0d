/*
 * Keeps a map of string keys to double scores; every method is synchronized on the table.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ScoreTable {
    public final Map<String, Double> scores = new HashMap<>();

    public ScoreTable() {
    }

    public final synchronized double getScore(String key) {
        Double d;
        d = (Double) this.scores.get(key);
        // An unknown key reads as 0.0.
        return d == null ? 0.0d : d.doubleValue();
    }

    public final synchronized double updateScore(String key, IntStringPair intStringPair) {
        // The argument must be a RatioObservation or the cast throws. The score is (numerator + 1)
        // / denominator, e.g. 3 and 8 give 0.5. A zero denominator does not throw; it gives an
        // infinite or NaN score.
        double d = (((RatioObservation) intStringPair).numerator + 1.0d) / ((RatioObservation) intStringPair).denominator;
        this.scores.put(key, Double.valueOf(d));
        return d;
    }

    public final synchronized void resetScore(String key) {
        this.scores.put(key, Double.valueOf(0.0d));
    }
}
