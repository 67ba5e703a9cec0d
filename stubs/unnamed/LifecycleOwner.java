// Stand-in for the owner that the library copy StartLifecycleListener starts (not androidx's LifecycleOwner): plain.
package unnamed;

public interface LifecycleOwner {
    void onStart();
}
