// Stand-in for androidx.work's BackoffPolicy (work-runtime is not in the build), named by the library copy WorkSpec.
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
