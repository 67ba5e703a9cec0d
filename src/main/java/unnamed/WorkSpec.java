package unnamed;

@SuppressWarnings("UnusedDeclaration")
public class WorkSpec {

    static {
        // Runs once when the class loads; the returned tag is discarded.
        Logger4.createTag("WorkSpec");
    }

    /**
     * Unique identifier.
     */
    public String id;

    /**
     * The {@link State} of the WorkSpec.
     */
    public State state;

    /**
     * Class name of the worker to run.
     */
    public String workerClassName;

    /**
     * Class name of the input merger to apply.
     */
    public String inputMergerClassName;

    /**
     * {@link Data} that will be given to the worker as input.
     */
    public Data inputData;

    /**
     * {@link Data} that the worker produces as output.
     */
    public Data outputData;

    /**
     * The delay before the work runs for the first time.
     */
    public long initialDelay;

    /**
     * For periodic work, the period interval; zero otherwise.
     */
    public long intervalDuration;

    /**
     * For periodic work, the flex interval.
     */
    public long flexDuration;

    /**
     * {@link Constraints} for running the worker.
     */
    public Constraints constraints;

    /**
     * The {@link BackoffPolicy} to apply to the WorkSpec if it
     * fails and needs to be retried.
     */
    public BackoffPolicy backoffPolicy;

    /**
     * The base delay that is scaled linearly or exponentially by the run attempt count
     * if the WorkSpec fails and needs to be retried.
     */
    public long backoffDelayDuration;

    /**
     * The time at which scheduling of this WorkSpec was requested.
     */
    public long scheduleRequestedAt;

    /**
     * Set to -1 by the id and worker class name constructor.
     */
    public long runInTimeOverride;

    /**
     * The time this WorkSpec was last enqueued, or zero if it never was.
     */
    public long lastEnqueueTime;

    /**
     * The number of attempts made to run this WorkSpec.
     */
    public int runAttemptCount;

    /**
     * Creates a copy of another WorkSpec.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public WorkSpec(WorkSpec other) {
        id = other.id;
        workerClassName = other.workerClassName;
        state = other.state;
        inputMergerClassName = other.inputMergerClassName;
        inputData = new Data(other.inputData);
        outputData = new Data(other.outputData);
        initialDelay = other.initialDelay;
        intervalDuration = other.intervalDuration;
        flexDuration = other.flexDuration;
        constraints = new Constraints(other.constraints);
        runAttemptCount = other.runAttemptCount;
        backoffPolicy = other.backoffPolicy;
        backoffDelayDuration = other.backoffDelayDuration;
        lastEnqueueTime = other.lastEnqueueTime;
        scheduleRequestedAt = other.scheduleRequestedAt;
        runInTimeOverride = other.runInTimeOverride;
    }

    /**
     * Creates a WorkSpec with the given id and worker class name.
     */
    public WorkSpec(String id, String workerClassName) {
        this.state = State.ENQUEUED;
        inputData = Data.EMPTY;
        outputData = Data.EMPTY;
        constraints = Constraints.NONE;
        backoffPolicy = BackoffPolicy.EXPONENTIAL;
        // Base retry delay in milliseconds (30 seconds).
        backoffDelayDuration = 30000L;
        runInTimeOverride = -1;
        this.id = id;
        this.workerClassName = workerClassName;
    }

    /**
     * Any non-zero interval makes the work periodic.
     */
    public boolean isPeriodic() {
        return intervalDuration != 0L;
    }

    public boolean hasConstraints() {
        return !Constraints.NONE.equals(constraints);
    }

    /**
     * Only enqueued specs with at least one run attempt count as backed off.
     */
    public boolean isBackedOff() {
        return state == State.ENQUEUED && runAttemptCount > 0;
    }

    /**
     * @return The time at which this {@link WorkSpec} is scheduled to run.
     */
    public long calculateNextRunTime() {
        // Backoff takes precedence over periodic and one-time scheduling.
        if (isBackedOff()) {
            boolean isLinearBackoff = backoffPolicy == BackoffPolicy.LINEAR;
            // Example with a 30000 ms base and 3 attempts: linear gives 90000 ms; exponential
            // gives 30000 * 2^2 = 120000 ms.
            long delay = isLinearBackoff ?
                    backoffDelayDuration * runAttemptCount :
                    (long) Math.scalb(backoffDelayDuration, runAttemptCount - 1);
            // The delay is capped at 18000000 ms (5 hours) after the last enqueue time.
            return lastEnqueueTime + Math.min(18000000L, delay);
        }
        if (isPeriodic()) {
            long nextInterimRunTime = 0L;
            // Holds the current wall-clock time, so the result changes between calls while
            // lastEnqueueTime is zero.
            long duration = System.currentTimeMillis();
            boolean isFirstAttempt = lastEnqueueTime == 0L;
            if (isFirstAttempt) {
                nextInterimRunTime = duration + initialDelay;
            } else {
                nextInterimRunTime = lastEnqueueTime;
            }

            // Example with a 900000 ms interval and a 300000 ms flex: the first run is at now +
            // initialDelay + 600000. Later runs are at lastEnqueueTime + 900000.
            boolean isFlexApplicable = flexDuration != intervalDuration;
            if (isFlexApplicable) {
                return nextInterimRunTime + intervalDuration +
                        (isFirstAttempt ? -1 * flexDuration : 0);
            } else {
                // Without flex, the first run is at now + initialDelay and later runs are one
                // interval after the last enqueue.
                return nextInterimRunTime + (isFirstAttempt ? 0 : intervalDuration);
            }
        }

        // One-time work runs initialDelay after the last enqueue, or after now if it was never
        // enqueued.
        long nextRunTime = 0L;
        if (lastEnqueueTime == 0L) {
            nextRunTime = System.currentTimeMillis();
        } else {
            nextRunTime = lastEnqueueTime;
        }
        return nextRunTime + initialDelay;
    }

    @Override
    public String toString() {
        return "{WorkSpec: " + id + "}";
    }

    /**
     * A POJO containing the {@link WorkSpec}'s id and {@link State}.
     */
    public static class IdAndState {
        public String id;
        public State state;

        /**
         * id and state must be non-null for equals and hashCode. state is compared by identity, as
         * an enum.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IdAndState that = (IdAndState) o;

            if (state != that.state) return false;
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + state.hashCode();
            return result;
        }
    }

    /**
     * Compares every field. Only inputMergerClassName may be null; a null id, workerClassName,
     * Data or Constraints throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkSpec workSpec = (WorkSpec) o;

        if (initialDelay != workSpec.initialDelay) return false;
        if (intervalDuration != workSpec.intervalDuration) return false;
        if (flexDuration != workSpec.flexDuration) return false;
        if (runAttemptCount != workSpec.runAttemptCount) return false;
        if (backoffDelayDuration != workSpec.backoffDelayDuration) return false;
        if (lastEnqueueTime != workSpec.lastEnqueueTime) return false;
        if (scheduleRequestedAt != workSpec.scheduleRequestedAt) return false;
        if (runInTimeOverride != workSpec.runInTimeOverride) return false;
        if (!id.equals(workSpec.id)) return false;
        if (state != workSpec.state) return false;
        if (!workerClassName.equals(workSpec.workerClassName))
            return false;
        if (inputMergerClassName != null ? !inputMergerClassName.equals(
                workSpec.inputMergerClassName) : workSpec.inputMergerClassName != null)
            return false;
        if (!inputData.equals(workSpec.inputData)) return false;
        if (!outputData.equals(workSpec.outputData)) return false;
        if (!constraints.equals(workSpec.constraints)) return false;
        return backoffPolicy == workSpec.backoffPolicy;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal specs hash alike.
        int result = id.hashCode();
        result = 31 * result + state.hashCode();
        result = 31 * result + workerClassName.hashCode();
        result = 31 * result + (inputMergerClassName != null ? inputMergerClassName.hashCode() : 0);
        result = 31 * result + inputData.hashCode();
        result = 31 * result + outputData.hashCode();
        // Folds each long into an int by XORing its high and low 32 bits.
        result = 31 * result + (int) (initialDelay ^ (initialDelay >>> 32));
        result = 31 * result + (int) (intervalDuration ^ (intervalDuration >>> 32));
        result = 31 * result + (int) (flexDuration ^ (flexDuration >>> 32));
        result = 31 * result + constraints.hashCode();
        result = 31 * result + runAttemptCount;
        result = 31 * result + backoffPolicy.hashCode();
        result = 31 * result + (int) (backoffDelayDuration ^ (backoffDelayDuration >>> 32));
        result = 31 * result + (int) (lastEnqueueTime ^ (lastEnqueueTime >>> 32));
        result = 31 * result + (int) (scheduleRequestedAt ^ (scheduleRequestedAt >>> 32));
        result = 31 * result + (int) (runInTimeOverride ^ (runInTimeOverride >>> 32));
        return result;
    }
}
