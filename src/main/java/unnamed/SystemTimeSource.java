/*
 * TimeSource backed by System.currentTimeMillis, wall-clock milliseconds since the Unix epoch.
 */
package unnamed;

public class SystemTimeSource implements TimeSource {

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
