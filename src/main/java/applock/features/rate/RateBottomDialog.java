/*
 * Shows a bottom rating dialog. The StarRateView reports the chosen star count, which updates the
 * rate button and the image, and tapping the button routes the rating. Ratings 1 to 3 open a
 * feedback dialog and 4 or 5 are logged as a high rating; in both cases the rated flag is saved
 * and the dialog closes. If no star was chosen, rating stays 0 and the button does nothing.
 */
package applock.features.rate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.BaseDialogFragment;
import unnamed.FeedbackDialogFragment;

public class RateBottomDialog extends BaseDialogFragment {

  public Context context;
  public int rating;
  @BindView(R.id.view_rate)
  public StarRateView viewRate;
  @BindView(R.id.btn_rate_t)
  public TextView btnRate;
  @BindView(R.id.iv_person_rate)
  public ImageView ivPersonRate;
  @BindView(R.id.iv_close)
  public ImageView ivClose;

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for building the FeedbackDialogFragment in onRateClicked.
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      View view = inflater.inflate(R.layout.dialog_rate_bottom, container, false);
      ButterKnife.bind(this, view);
      return view;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners are attached here because the bound views exist only after onCreateView has
    // returned.
    viewRate.setListen(this::onRatingChanged);
    btnRate.setOnClickListener(this::onRateClicked);
    ivClose.setOnClickListener(this::onCloseClicked);
  }

  private void onCloseClicked(View view) {
    dismiss();
  }

  private void onRateClicked(View view) {
    AppPrefs preferences = AppPrefs.getInstance();
    // Example: a rating of 2 clears the cancel-feedback flag and opens feedback with that 2, while
    // 5 only logs and closes.
    if (rating == 1 || rating == 2 || rating == 3) {
      preferences.setFromCancelFeedback(false);
      new FeedbackDialogFragment(context, rating).showDialog();
      preferences.setRated(true);
      dismiss();
    } else if (rating == 4 || rating == 5) {
      AnalyticsLogger.onHighRating(getContext());
      preferences.setRated(true);
      dismiss();
    }
  }

  private void onRatingChanged(int count) {
    this.rating = count;
    // Values outside 1 to 5 leave the button and the image as they were.
    if (rating == 1 || rating == 2 || rating == 3 || rating == 4 || rating == 5) {
      btnRate.setText(R.string.btn_rate_now);
      btnRate.setBackgroundResource(R.drawable.rate_selector_bg_button);
      ivPersonRate.setImageResource(R.drawable.rate_persion_0);
    }
  }
}
