// Stand-in for androidx.work's WorkInfo.State (work-runtime is not in the build), named by the library copy WorkSpec.
package unnamed;

public enum State {
    ENQUEUED
}
