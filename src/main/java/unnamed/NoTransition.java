/*
 * Supplies one shared transition that never runs: canTransition always returns false, and
 * getInstance and the factory's create both return the same INSTANCE. The instance is cast
 * unchecked to the caller's type, and the cast holds because the class keeps no R-typed state.
 */
package unnamed;

/** Does not transition. */
public class NoTransition<R> implements Transition<R> {
  public static final NoTransition<?> INSTANCE = new NoTransition<>();

  @SuppressWarnings("unchecked")
  public static <R> Transition<R> getInstance() {
    return (Transition<R>) INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public static <R> Transition2<R> getFactory() {
    return (Transition2<R>) NoTransition.FACTORY;
  }

  public static final Transition2<?> FACTORY = new NoTransitionFactory<>();

  public static class NoTransitionFactory<R> implements Transition2<R> {
    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> create(DataSource2 dataSource, boolean isFirstResource) {
      return (Transition<R>) INSTANCE;
    }
  }

  @Override
  public boolean canTransition(Object current, ViewAdapter adapter) {
    return false;
  }
}
