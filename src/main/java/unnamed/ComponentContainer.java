/*
 * Looks up a Provider for a requested class type from an implementation.
 */
package unnamed;

public interface ComponentContainer {
   <T> Provider<T> getProvider(Class<T> type);
}
