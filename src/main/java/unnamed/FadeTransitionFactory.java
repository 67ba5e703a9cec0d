package unnamed;

import android.graphics.drawable.Drawable;

/** A factory class that produces {@link CrossFadeTransition} that avoids a transition for memory cache hits. */
public class FadeTransitionFactory implements Transition2<Drawable> {
  /**
   * Created on the first build that is not a memory cache hit, and then shared by every later
   * build.
   */
  public CrossFadeTransition transitionFactory;
  public final int duration;
  public final boolean crossFadeEnabled;

  public FadeTransitionFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  public final Transition<Drawable> getTransitionFactory() {
    if (transitionFactory == null) {
      transitionFactory = new CrossFadeTransition(duration, crossFadeEnabled);
    }

    return transitionFactory;
  }

  /**
   * If the data source is a memory cache, returns {@link NoTransition} to avoid a transition,
   * otherwise return the wrapped transition that fades in.
   */
  @Override
  public Transition<Drawable> build(DataSource2 dataSource, boolean isFirstResource) {
    // Memory cache hits skip the fade, so images already in memory appear at once.
    if (dataSource == DataSource2.MEMORY_CACHE) {
      return NoTransition.getInstance();
    }
    return getTransitionFactory();
  }

  /** Factory for producing {@link FadeTransitionFactory} instances. */
  public static class Builder {
    public final int duration;
    /**
     * Stays false unless assigned directly. build() passes it through unchanged.
     */
    public boolean crossFadeEnabled;

    /** @param duration The duration of the fade. */
    public Builder(int duration) {
      this.duration = duration;
    }

    public FadeTransitionFactory build() {
      return new FadeTransitionFactory(duration, crossFadeEnabled);
    }
  }
}
