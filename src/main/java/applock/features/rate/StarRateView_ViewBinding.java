/*
 * Binds a StarRateView to its layout: the seek bar, the five stars and the five labels are looked
 * up by id and stored on the target. Every star also gets a click listener that forwards the
 * clicked view to target.onViewClicked. unbind reverses this, nulling the target's fields and
 * removing each star's listener.
 */
package applock.features.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class StarRateView_ViewBinding implements Unbinder {
  public StarRateView target;

  /**
   * The star views are kept here only so unbind can detach their click listeners.
   */
  public View star1View;

  public View star2View;

  public View star3View;

  public View star4View;

  public View star5View;

  public StarRateView_ViewBinding(final StarRateView target, View source) {
    this.target = target;

    View view;
    target.seekbarTran = Utils.findRequiredViewAsType(source, R.id.seekbar_tran, "field 'seekbarTran'", AppCompatSeekBar.class);
    // Each star is looked up twice, once here for its click listener and again below for the views
    // list; a missing id throws with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.star1, "method 'onViewClicked'");
    star1View = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the current one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "method 'onViewClicked'");
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "method 'onViewClicked'");
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "method 'onViewClicked'");
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "method 'onViewClicked'");
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Listing star1 to star5 gives the target its stars in index order.
    target.views = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'views'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'views'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'views'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'views'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'views'", ImageView.class));
    target.tvRates = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_rate1, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_rate2, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_rate3, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_rate4, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_rate5, "field 'tvRates'", TextView.class));
  }

  @Override
  public void unbind() {
    StarRateView target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekbarTran = null;
    target.views = null;
    target.tvRates = null;

    // Clearing each listener drops the reference it holds to the target.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
