/*
 * Connects a StarRateViewNew to its inflated layout by looking up the seek bar, the five star
 * images and the five labels by id and assigning them to the view's public fields, then clears
 * those fields again on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, so both lists hold five entries in star order.
 */
package applock.features.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class StarRateViewNew_ViewBinding implements Unbinder {
  public StarRateViewNew target;

  public StarRateViewNew_ViewBinding(StarRateViewNew target, View source) {
    this.target = target;

    target.seekbarTran = Utils.findRequiredViewAsType(source, R.id.seekbar_tran, "field 'seekbarTran'", AppCompatSeekBar.class);
    // The order star1 to star5 is the index order that updateRating and animateStars rely on.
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
    StarRateViewNew target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekbarTran = null;
    target.views = null;
    target.tvRates = null;
  }
}
