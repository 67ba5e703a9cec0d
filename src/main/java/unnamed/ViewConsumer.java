/*
 * Single-method callback interface that receives a View through accept.
 */
package unnamed;

import android.view.View;

public interface ViewConsumer {
    void accept(View p0);
}
