/*
 * Holds an immutable set of per-app values whose constructor validates its inputs. Each with
 * method returns a new record that copies every field except the ones it replaces, so the
 * constructor checks run again on each copy.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class SessionRecord {
    public final String appId;
    public final String origin;
    public final long measurementCount;
    public final long interval;
    public final long lastTimestamp;
    public final long sessionLength;
    public final long sessionCount;
    public final Long firstOpenTime;
    public final Long firstEventTime;
    public final Long lastEventTime;
    public final Boolean isActive;

    public SessionRecord(String appId, String origin, long measurementCount, long interval, long lastTimestamp, long sessionLength, long sessionCount, Long firstOpenTime, Long firstEventTime, Long lastEventTime, Boolean active) {
        // appId and origin must be non-empty, and measurementCount, interval, lastTimestamp and
        // sessionCount must be non-negative, or the Preconditions calls throw; sessionLength and
        // the boxed fields are not checked and may be negative or null.
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(origin);
        Preconditions.checkArgument(measurementCount >= 0L);
        Preconditions.checkArgument(interval >= 0L);
        Preconditions.checkArgument(lastTimestamp >= 0L);
        Preconditions.checkArgument(sessionCount >= 0L);
        this.appId = appId;
        this.origin = origin;
        this.measurementCount = measurementCount;
        this.interval = interval;
        this.lastTimestamp = lastTimestamp;
        this.sessionLength = sessionLength;
        this.sessionCount = sessionCount;
        this.firstOpenTime = firstOpenTime;
        this.firstEventTime = firstEventTime;
        this.lastEventTime = lastEventTime;
        this.isActive = active;
    }

    /**
     * The first argument replaces sessionCount and the second replaces firstOpenTime; a negative
     * first argument fails the constructor check, so withTimes(-1, 0) throws.
     */
    public final SessionRecord withTimes(long timestamp, long sessionStartTimestamp) {
        return new SessionRecord(this.appId, this.origin, this.measurementCount, this.interval, this.lastTimestamp, this.sessionLength, timestamp, sessionStartTimestamp, this.firstEventTime, this.lastEventTime, this.isActive);
    }

    public final SessionRecord withFlags(Long firstEventTime, Long lastEventTime, Boolean isActive) {
        // A false flag is stored as null
        if (isActive != null) {
            // Passing null keeps null, so the stored value is only ever TRUE or null.
            isActive = isActive.booleanValue() ? Boolean.TRUE : null;
        }

        return new SessionRecord(this.appId, this.origin, this.measurementCount, this.interval, this.lastTimestamp, this.sessionLength, this.sessionCount, this.firstOpenTime, firstEventTime, lastEventTime, isActive);
    }

    /**
     * sessionLength has no range check, so any value, including a negative one, is accepted.
     */
    public final SessionRecord withLength(long sessionLength) {
        return new SessionRecord(this.appId, this.origin, this.measurementCount, this.interval, this.lastTimestamp, sessionLength, this.sessionCount, this.firstOpenTime, this.firstEventTime, this.lastEventTime, this.isActive);
    }
}
