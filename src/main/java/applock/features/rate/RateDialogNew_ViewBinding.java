/*
 * Binds the star view, the thank-you container and the close icon of RateDialogNew by id from the
 * given root, each one required and type-checked. unbind() clears them and can run only once,
 * since a second call finds the target already nulled and throws IllegalStateException.
 */
package applock.features.rate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class RateDialogNew_ViewBinding implements Unbinder {
  public RateDialogNew target;

  public RateDialogNew_ViewBinding(RateDialogNew target, View source) {
    this.target = target;

    target.viewRate = Utils.findRequiredViewAsType(source, R.id.view_rate, "field 'viewRate'", StarRateViewNew.class);
    target.flThank = Utils.findRequiredViewAsType(source, R.id.fl_thank, "field 'flThank'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RateDialogNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRate = null;
    target.flThank = null;
    target.ivClose = null;
  }
}
