// Stand-in for florent37 ViewAnimator (com.github.florent37:viewanimator, not served here);
// the animation itself runs on ViewPropertyAnimator, see AnimationBuilder.
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {
    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }
}
