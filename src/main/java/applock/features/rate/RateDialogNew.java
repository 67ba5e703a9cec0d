/*
 * Shows a rating dialog. Its star view reports a rating that is compared with a threshold from
 * AppPrefs: below it, feedback use is recorded; at or above it, a high rating is logged and the
 * rated flag is saved. The rated and savedRating fields carry state into onCreateView, so a dialog
 * already rated shows a thank-you view instead, and a saved rating is replayed into the star view.
 * An optional RateDialogCallback hears each rating and the dismissal. onAttach sets context and
 * settings, which every later step uses.
 */
package applock.features.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.BaseDialogFragment;
import unnamed.DeviceUtils;
import unnamed.OnSingleClickListener;
import androidx.fragment.app.FragmentTransaction;

public class RateDialogNew extends BaseDialogFragment {
  public Context context;

  public AppPrefs settings;

  public boolean rated;

  public int savedRating;

  public RateDialogCallback listener;

  @BindView(R.id.view_rate)
  public StarRateViewNew viewRate;
  @BindView(R.id.fl_thank)
  public FrameLayout flThank;
  @BindView(R.id.iv_close)
  public ImageView ivClose;

  @Override
  public int getTheme() {
    return R.style.BottomDialog;
  }

  /**
   * Removes any added fragment with the same tag before showing this one, so only one copy is on
   * screen; failures in either step are printed and swallowed.
   */
  public void showDialog(FragmentManager manager, String tag) {
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      Fragment rateFragment = manager.findFragmentByTag(tag);
      if (rateFragment != null && rateFragment.isAdded()) {
        transaction.remove(rateFragment);
        transaction.commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void markAsRated() {
    AnalyticsLogger.onHighRating(context);
    settings.setRated(true);
    rated = true;
  }

  public void showThankYouIfRated() {
    if (rated) {
      showThankYouView();
    }
  }

  public void setListener(RateDialogNew.RateDialogCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    settings = AppPrefs.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.view_dialog_rate, container, false);
    ButterKnife.bind(this, view);

    // The early return skips the close listener, the threshold checks and the star listener.
    if (rated) {
      showThankYouView();
      return view;
    }

    ivClose.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        RateDialogNew.this.dismiss();
      }
    });

    int showStar = settings.getRateStar();

    // A saved rating below the threshold goes to feedback
    if (savedRating > 0 && savedRating < showStar) {
      openFeedback();
    }

    // With a threshold of 4, a saved 2 took the feedback branch above, while a saved 5 is logged
    // and stored as rated here.
    if (savedRating >= showStar) {
      rated = true;
      markAsRated();
    }

    viewRate.setListen(rate -> onRatingSubmitted(showStar, rate));

    // A saved 1–5 is passed to the view with false. Anything else, including 0, resets savedRating
    // to 0 and passes true with 0.
    if (savedRating > 0 && savedRating <= 5) {
      viewRate.applyAttrs(false, savedRating);
    } else {
      savedRating = 0;
      viewRate.applyAttrs(true, 0);
    }

    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    DeviceUtils.hideKeyboard(context);
    if (listener != null) {
      listener.onDismiss();
    }
    viewRate.setStopListener(false);
    super.onDismiss(dialogInterface);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Sets rated, so a later onCreateView shows the thank-you view, and records feedback use in
   * settings.
   */
  public void openFeedback() {
    rated = true;
    settings.setUseFeedbackStatus(true);
    AnalyticsLogger.onFeedback(context, "");
  }

  private void onDoneClicked(View view) {
    // Clears rated before dismissing, so reopening this same instance shows the stars again
    // instead of the thank-you view.
    rated = false;
    dismiss();
  }

  /**
   * The listener hears every rate first. Then, with a threshold of 4, a rate of 3 opens feedback
   * and a 4 or 5 logs a high rating.
   */
  private void onRatingSubmitted(int showStar, int rate) {
    if (listener != null) {
      listener.onRatingChanged(rate);
    }
    if (rate < showStar) {
      openFeedback();
    } else {
      markAsRated();
    }
  }

  public final void showThankYouView() {
    try {
      // Returns without change when the fragment is detached; any inflation error is printed and
      // swallowed.
      if (getContext() == null) return;
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      View view = layoutInflater.inflate(R.layout.view_dialog_thankyou, null);
      // Replaces whatever flThank held, so repeated calls leave a single thank-you view.
      flThank.removeAllViews();
      flThank.addView(view);
      TextView tvDone = view.findViewById(R.id.tv_done);
      tvDone.setOnClickListener(this::onDoneClicked);
      rated = true;
      settings.setRated(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public interface RateDialogCallback {
    void onRatingChanged(int rate);

    void onDismiss();
  }
}
