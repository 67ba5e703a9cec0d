// Stand-in for Play Core's Dagger context module (Play Core is not served), which the library copy ContextProvider asks.
package unnamed;

import android.content.Context;

public interface ContextModule {
    Context provideContext();
}
