/*
 * Extends IntStringPair, passing code and label to its constructor, and adds a final retry count,
 * millisecond timestamp and detail string.
 */
package unnamed;

public final class StatusError extends IntStringPair {
  public final int retryCount;
  public final long timestampMillis;
  public final String detail;

  public StatusError(int code, String label, int retryCount, long timestampMillis, String detail) {
    super(code, label);
    this.retryCount = retryCount;
    this.timestampMillis = timestampMillis;
    this.detail = detail;
  }
}
