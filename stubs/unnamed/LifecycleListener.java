// Stand-in for the start/stop listener that the library copy StartLifecycleListener implements.
package unnamed;

public interface LifecycleListener {
    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);
}
