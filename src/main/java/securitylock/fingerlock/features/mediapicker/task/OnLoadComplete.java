/*
 * Callback that delivers a finished task's result as an untyped Object.
 */
package securitylock.fingerlock.features.mediapicker.task;

public interface OnLoadComplete {
    void completed(Object object);
}
