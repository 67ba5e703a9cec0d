// Stand-in for florent37 ViewAnimator's AnimationListener callbacks (not served here).
package com.github.florent37.viewanimator;

public class AnimationListener {
    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
