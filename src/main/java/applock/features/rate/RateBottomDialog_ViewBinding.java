/*
 * Binds the four views of RateBottomDialog from the given root by id, failing if any is missing or
 * has the wrong type, and unbind() clears those fields again. unbind() can run only once, because
 * it nulls the target first and a second call then throws IllegalStateException.
 */
package applock.features.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class RateBottomDialog_ViewBinding implements Unbinder {
  public RateBottomDialog target;

  public RateBottomDialog_ViewBinding(RateBottomDialog target, View source) {
    this.target = target;

    target.viewRate = Utils.findRequiredViewAsType(source, R.id.view_rate, "field 'viewRate'", StarRateView.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.btn_rate_t, "field 'btnRate'", TextView.class);
    target.ivPersonRate = Utils.findRequiredViewAsType(source, R.id.iv_person_rate, "field 'ivPersonRate'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RateBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeat call is caught by the check above.
    this.target = null;

    target.viewRate = null;
    target.btnRate = null;
    target.ivPersonRate = null;
    target.ivClose = null;
  }
}
