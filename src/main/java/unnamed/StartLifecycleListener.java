/*
 * Forwards each onStart to the given owner's onStart and ignores onStop.
 */
package unnamed;

public class StartLifecycleListener implements LifecycleListener {
  @Override
  public void onStart(LifecycleOwner request) {
    request.onStart();
  }

  @Override
  public void onStop(LifecycleOwner request) {
    // Do nothing.
  }
}
