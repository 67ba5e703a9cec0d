/*
 * A five-star rating widget that takes input from star taps or from a seek bar. Both paths call
 * setRating, which selects the stars up to the rating and shows only the matching label; the
 * listener is then notified 400 ms later through the shared Handler. Styled attributes can start a
 * one-by-one star animation, during which the seek bar is disabled, or restore a stored star count
 * from AppPrefs. The previousRating and animIndex fields carry state from one call to the next.
 */
package applock.features.rate;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import unnamed.AppPrefs;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

public class StarRateView extends ConstraintLayout {

  /**
   * Created on the constructing thread's looper and used for every delayed callback in this view.
   */
  public final Handler handler = new Handler();
  public StarRateListener listener;
  @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
  public List<ImageView> views;
  @BindViews({R.id.tv_rate1, R.id.tv_rate2, R.id.tv_rate3, R.id.tv_rate4, R.id.tv_rate5})
  public List<TextView> tvRates;
  @BindView(R.id.seekbar_tran)
  public AppCompatSeekBar seekbarTran;
  public int currentRating;
  /**
   * Starts at 5 so that the first setRating below 5 clears the stars above it.
   */
  public int previousRating = 5;
  public int animIndex = 0;
  public int seekProgress = 0;

  public StarRateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs, 0);
  }

  public final void setupSeekBar(AttributeSet attrs, int defStyle) {
    seekbarTran.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public boolean touch = false;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // touch becomes true on the first progress change and is never reset, so after that
        // onStopTrackingTouch never calls setRating itself.
        touch = true;
        seekProgress = progress;
        // Progress is zero-based: progress 0 gives rating 1 and progress 4 gives rating 5.
        setRating(seekProgress + 1);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        int realRate = seekProgress + 1;
        if (!touch) {
          setRating(realRate);
        }
        // seekProgress is read when the post runs, so a drag within those 400 ms changes the value
        // that is reported.
        handler.postDelayed(this::notifyListener, 400);
      }

      private void notifyListener() {
        if (listener == null) return;
        listener.onRatingChanged(seekProgress + 1);
      }
    });
    final TypedArray typedArray = getContext()
        .obtainStyledAttributes(attrs, R.styleable.StarRateView, defStyle, 0);

    // The attributes are read by index 0 and 1, so their order in the StarRateView styleable
    // decides which flag is which.
    final boolean _animateStars = typedArray.getBoolean(0, false);
    final boolean _showFeedBack = typedArray.getBoolean(1, false);

    applyAttributes(_animateStars, _showFeedBack);

    typedArray.recycle();
  }

  public final void initView(Context context, AttributeSet attrs, int defStyle) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.star_rate_view, this, true);

    ButterKnife.bind(this, view);
    setupSeekBar(attrs, defStyle);
  }

  @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.star1:
        onStarClicked(1);
        break;
      case R.id.star2:
        onStarClicked(2);
        break;
      case R.id.star3:
        onStarClicked(3);
        break;
      case R.id.star4:
        onStarClicked(4);
        break;
      case R.id.star5:
        onStarClicked(5);
        break;
      default:
        break;
    }
  }

  public final void onStarClicked(int rating) {
    setRating(rating);
    // The rating is captured now, so the listener gets this tap's value even if another tap
    // follows.
    handler.postDelayed(() -> notifyRatingChanged(rating), 400);
  }

  public final void applyAttributes(boolean animate, boolean showFeedBack) {
    if (animate) {
      animateStars(views);
    }
    if (showFeedBack) {
      AppPrefs preferences = AppPrefs.getInstance();
      // Makes every star visible and then reselects the stored count.
      int rating = preferences.getStarRateCount();
      for (View view : views) {
        view.setVisibility(VISIBLE);
      }
      setRating(rating);
    }
  }

  public final void animateStars(List<ImageView> list) {
    if (list == null || list.isEmpty()) {
      return;
    }
    // The seek bar stays disabled until the last star's bounce ends in resetStars.
    seekbarTran.setEnabled(false);
    final View star = list.get(animIndex);
    // With five stars, indexes 0 to 3 chain to the next star 200 ms after starting, through
    // selectStar; index 4 bounces instead.
    final boolean lastStar = animIndex >= list.size() - 1;
    AnimationBuilder animator = ViewAnimator.animate(star);
    animator.zoomIn();
    animator.duration(400);
    animator.onStart(() -> selectStar(list, star, lastStar));
    animator.onStop(() -> animateStar(star, lastStar));
    animator.start();
  }

  public final void animateStar(View view, boolean lastStar) {
    if (!lastStar) {
      return;
    }
    try {
      AnimationBuilder anim = ViewAnimator.animate(view);
      anim.bounce();
      anim.repeatCount(1);
      anim.onStop(this::resetStars);
      anim.duration(1000);
      anim.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void resetStars() {
    seekbarTran.setEnabled(true);
    // Deselects every star after the animation, whatever currentRating is.
    for (View view : views) {
      view.setSelected(false);
    }
  }

  public final void selectStar(List<ImageView> list, View star, boolean lastStar) {
    try {
      star.setSelected(true);
      if (lastStar) {
        return;
      }
      handler.postDelayed(() -> animateNextStar(list), 200);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void animateNextStar(List<ImageView> list) {
    animIndex++;
    animateStars(list);
  }

  private void notifyRatingChanged(int rating) {
    if (listener == null) return;
    listener.onRatingChanged(rating);
  }

  /**
   * The argument is ignored; this only reapplies currentRating.
   */
  public void setShowFeedBack(boolean feedBack) {
    setRating(currentRating);
  }

  public void setRating(int rating) {
    currentRating = rating;
    // Example: previous 5 and new 2 give r = 3, which clears indexes 4, 3 and 2 before indexes 0
    // and 1 are selected.
    if (previousRating > 0 && previousRating > rating && rating > 0) {
      int r = previousRating - rating;
      for (int i = 1; i <= r; i++) {
        try {
          views.get(previousRating - i).setSelected(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    for (TextView tv : tvRates) {
      tv.setVisibility(GONE);
    }
    // The rating must be between 1 and 5 here, since the label is fetched at rating - 1 without a
    // range check.
    tvRates.get(rating - 1).setVisibility(VISIBLE);
    for (int i = 0; i < rating; i++) {
      try {
        views.get(i).setSelected(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Stored so the next call knows which higher stars to clear.
    previousRating = rating;
  }

  public void setListen(StarRateListener listener) {
    this.listener = listener;
  }

  public interface StarRateListener {
    void onRatingChanged(int count);
  }
}
