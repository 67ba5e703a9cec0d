/*
 * Callback for a view being shown, recycled or hidden.
 */
package unnamed;

import android.view.View;

public interface ViewActionCallback {
  public void onViewShown(View v);
  public void onViewRecycled(View v);
  public void onViewHidden(View v);
}
