/*
 * Deprecated interface that combines AdapterCallbacks and AdapterLifecycle and adds no members.
 */
package unnamed;

@Deprecated
public interface LegacyAdapter extends AdapterCallbacks, AdapterLifecycle {
}
