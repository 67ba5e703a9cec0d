// Stand-in for florent37 ViewAnimator's AnimationBuilder (not served here): the zoomIn and bounce
// effects play their key frames one after another on ViewPropertyAnimator.
package com.github.florent37.viewanimator;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    // key frames of each property the effect animates (null when it leaves the property alone)
    private float[] scale;
    private float[] alpha;
    private float[] translationY;
    private int frames = 1;
    private long duration = 3000;
    private int repeatCount;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder zoomIn() {
        scale = new float[]{0.45f, 1f};
        alpha = new float[]{0f, 1f};
        frames = 2;
        return this;
    }

    public AnimationBuilder bounce() {
        translationY = new float[]{0, 0, -30, 0, -15, 0, 0};
        frames = translationY.length;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        if (startListener != null) startListener.onStart();
        play(0, 0);
        return viewAnimator;
    }

    // Plays key frame step -> step + 1 of round; the first view's end action drives the chain.
    private void play(int round, int step) {
        if (step == 0) {
            for (View view : views) {
                if (scale != null) {
                    view.setScaleX(scale[0]);
                    view.setScaleY(scale[0]);
                }
                if (alpha != null) view.setAlpha(alpha[0]);
                if (translationY != null) view.setTranslationY(translationY[0]);
            }
        }
        if (step + 1 >= frames) {
            // A repeat count of -1 plays one round and stops here, whereas in the library, -1
            // (ViewAnimator.INFINITE) repeats without end.
            if (round < repeatCount) {
                play(round + 1, 0);
            } else if (stopListener != null) {
                stopListener.onStop();
            }
            return;
        }
        for (int i = 0; i < views.length; i++) {
            ViewPropertyAnimator animator = views[i].animate().setDuration(duration / (frames - 1));
            if (scale != null) animator.scaleX(scale[step + 1]).scaleY(scale[step + 1]);
            if (alpha != null) animator.alpha(alpha[step + 1]);
            if (translationY != null) animator.translationY(translationY[step + 1]);
            if (i == 0) animator.withEndAction(() -> play(round, step + 1));
        }
    }
}
