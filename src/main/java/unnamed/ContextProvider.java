/*
 * Supplies a Context from the module on each get call, and runs it through a not-null check before
 * returning it.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements Provider<Context> {

  public final ContextModule module;

  public ContextProvider(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.provideContext();
    Preconditions3.checkNotNull(context);
    return context;
  }
}
