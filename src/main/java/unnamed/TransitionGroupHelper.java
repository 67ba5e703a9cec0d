package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;

public final class TransitionGroupHelper {

  /**
   * Returns whether the given ViewGroup should be treated as a single unit in transitions.
   */
  public static boolean isTransitionGroup(ViewGroup viewGroup) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return viewGroup.isTransitionGroup();
    } else {
      // Before API 21: explicit tag, a background or a transition name marks a group
      final Boolean value = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
      return ((value != null) && value) || (viewGroup.getBackground() != null)
          || (ViewHelper.getTransitionName(viewGroup) != null);
    }
  }
}
