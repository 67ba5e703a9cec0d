package unnamed;

/**
 * Mutable pair with public fields; either may be reassigned after construction.
 */
public class IntStringPair {
    public int code;
    public String label;

    public IntStringPair(int code, String label) {
        this.code = code;
        this.label = label;
    }

    // The byte array is accepted but not stored.
    public IntStringPair(int code, String label, byte[] data) {
        this(code, label);
    }
}
