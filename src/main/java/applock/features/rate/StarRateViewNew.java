/*
 * Shows a five-star rating row with a label under each star and a transparent seek bar laid over
 * them that drives the selection. Construction inflates and binds the layout, wires the seek bar,
 * then reads two styleable booleans: one starts an intro animation, the other decides whether the
 * rating saved in AppPrefs is shown. Moving the bar calls updateRating, which selects stars up to
 * the value and bolds its label. Releasing the bar locks it for 400 ms and then reports the
 * 1-based rating to the RateListener unless stopped is set.
 */
package applock.features.rate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import unnamed.AppPrefs;
import androidx.core.content.ContextCompat;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

public class StarRateViewNew extends FrameLayout {
    public RateListener rateListener;

    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    public List<ImageView> views;
    @BindViews({R.id.tv_rate1, R.id.tv_rate2, R.id.tv_rate3, R.id.tv_rate4, R.id.tv_rate5})
    public List<TextView> tvRates;
    @BindView(R.id.seekbar_tran)
    public AppCompatSeekBar seekbarTran;

    /**
     * Last seek bar progress, 0-based, which is why the listener is given rating + 1.
     */
    public int rating = 0;
    /**
     * Number of stars selected by the last updateRating; it starts at 5, so the first call
     * deselects every star above the new value.
     */
    public int starCount = 5;
    /**
     * Star the intro animation is on; it only grows and is never reset, so a later animateStars
     * call starts from the last star reached.
     */
    public int animIndex = 0;
    public boolean stopped;

    public StarRateViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public final void inflateView(Context context, AttributeSet attributeSet, int defStyle) {
        View view = LayoutInflater.from(context).inflate(R.layout.starrateview_new, this, true);
        ButterKnife.bind(this, view);
        initAttrs(attributeSet, defStyle);
    }

    public final void initAttrs(AttributeSet attributeSet, int defStyle) {
        // dragged is set by the first progress change and not cleared here, so after that a
        // release only re-locks the bar and notifies, without calling updateRating.
        seekbarTran.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public boolean dragged = false;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int rate = rating + 1;
                if (!dragged) {
                    updateRating(rate);
                }

                // The listener call sits in the same delayed step that re-enables the bar, so
                // setting stopped during the 400 ms gap still suppresses it.
                seekbarTran.setEnabled(false);
                new Handler().postDelayed(() -> {
                    seekbarTran.setEnabled(true);
                    if (rateListener != null && !stopped) {
                        rateListener.onRatingChanged(rating + 1);
                    }
                }, 400L);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dragged = true;
                int sbProgress = progress;
                rating = sbProgress;
                updateRating(sbProgress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        final TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, R.styleable.StarRateView, defStyle, 0);

        // Attribute 0 turns on the intro animation; attribute 1 forces rate 0, which applyAttrs
        // ignores, so the AppPrefs value is shown only when that flag is false and the value is 1
        // to 5.
        applyAttrs(attrs.getBoolean(0, false),
                attrs.getBoolean(1, false) ? 0 : AppPrefs.getInstance().getRateStar());
        attrs.recycle();
    }

    public void applyAttrs(boolean animate, int rate) {
        if (animate) {
            animateStars(views);
        }
        if (rate > 0 && rate < 6) {
            updateRating(rate);
        }
    }

    public void setStopListener(boolean stop) {
        stopped = stop;
    }

    private void resetStars() {
        seekbarTran.setEnabled(true);
        seekbarTran.setVisibility(VISIBLE);
        for (ImageView view : views) {
            view.setSelected(false);
        }
    }

    private void continueAnim(View view, boolean isReset) {
        playStarAnim(view, isReset);
    }

    private void animateNext(List<ImageView> views) {
        animIndex++;
        animateStars(views);
    }

    private void selectStarAndAnim(List<ImageView> views, View view, boolean isReset) {
        markStar(views, view, isReset);
    }

    public void setListen(RateListener listen) {
        rateListener = listen;
    }

    public final void playStarAnim(View view, boolean isReset) {
        if (!isReset) {
            return;
        }
        try {
            AnimationBuilder animator = ViewAnimator.animate(view);
            animator.bounce();
            animator.repeatCount(1);
            // After the bounce, resetStars shows and re-enables the bar and deselects every star,
            // including any the stored rating selected, while labels and starCount keep their
            // values.
            animator.onStop(this::resetStars);
            animator.duration(1000L);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void markStar(List<ImageView> views, View view, boolean isReset) {
        try {
            view.setSelected(true);
            if (isReset) {
                return;
            }
            new Handler().postDelayed(() -> animateNext(views), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRating(int newRating) {
        // some new rating > 0 and < current rating
        if (starCount > 0 && starCount > newRating && newRating > 0) {
            // Example: starCount 5 and newRating 2 give numRemove 3, deselecting indexes 4, 3 and
            // 2; stars 0 and 1 are then selected by the loop below.
            int numRemove = starCount - newRating;
            for (int i = 1; i <= numRemove; i++) {
                try {
                    views.get(starCount - i).setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < tvRates.size(); i++) {
            TextView tvRate = tvRates.get(i);
            // Only the label at index newRating - 1 is bold in black_5; newRating 0 leaves every
            // label normal and selects no star.
            if (i == newRating - 1) {
                tvRate.setTextColor(ContextCompat.getColor(getContext(), securitylock.fingerlock.R.color.black_5));
                tvRate.setTypeface(tvRate.getTypeface(), Typeface.BOLD);
            } else {
                tvRate.setTextColor(ContextCompat.getColor(getContext(), securitylock.fingerlock.R.color.app_color_sub_title));
                tvRate.setTypeface(tvRate.getTypeface(), Typeface.NORMAL);
            }
            if (i < newRating) {
                try {
                    views.get(i).setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        starCount = newRating;
    }

    public final void animateStars(final List<ImageView> views) {
        if (views == null || views.isEmpty()) {
            return;
        }
        try {
            seekbarTran.setEnabled(false);
            seekbarTran.setVisibility(INVISIBLE);
            final View view = views.get(animIndex);
            // isReset marks the last star, which gets the bounce and reset instead of scheduling
            // another star.
            boolean isReset = animIndex >= views.size() - 1;
            AnimationBuilder animator = ViewAnimator.animate(view);
            animator.zoomIn();
            animator.duration(400L);
            // Each star is selected when its 400 ms zoom starts and, unless it is the last, the
            // next star starts 200 ms later, so the zooms overlap.
            animator.onStart(() -> selectStarAndAnim(views, view, isReset));
            animator.onStop(() -> continueAnim(view, isReset));
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RateListener {
        void onRatingChanged(int rate);
    }
}
