/*
 * Wires a VipActivity to its inflated layout. The constructor looks up each required view by id in
 * the source view, stores it in the activity's fields, and gives the close icon a debounced click
 * handler that calls the activity's onViewCloseClicked. unbind() reverses this once by nulling the
 * fields and detaching the click handler; a second call throws IllegalStateException.
 */
package applock.features.iap.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity target;

  public View closeView;

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // Kept as its own reference so unbind can still detach the listener after the activity's
    // ivClose field has been cleared.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCloseClicked();
      }
    });
    target.rvVipFeature = Utils.findRequiredViewAsType(source, R.id.rv_vip_feature, "field 'rvVipFeature'", RecyclerView.class);
    target.rvFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature, "field 'rvFeature'", RecyclerView.class);
    target.tvSubTime = Utils.findRequiredViewAsType(source, R.id.tv_sub_time, "field 'tvSubTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // The target is nulled before the fields, so any repeat call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvVipFeature = null;
    target.rvFeature = null;
    target.tvSubTime = null;
    target.tvPrice = null;
    target.tvTime = null;

    // Runs after the activity fields are nulled, which is why the separate closeView reference is
    // needed here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
