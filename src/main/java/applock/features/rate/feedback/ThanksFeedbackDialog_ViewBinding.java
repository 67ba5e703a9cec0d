/*
 * Binds the done button of the thanks dialog layout to the dialog's btnDone field and clears that
 * field on unbind.
 */
package applock.features.rate.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ThanksFeedbackDialog_ViewBinding implements Unbinder {
  public ThanksFeedbackDialog target;

  public ThanksFeedbackDialog_ViewBinding(ThanksFeedbackDialog target, View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", TextView.class);
  }

  @Override
  public void unbind() {
    ThanksFeedbackDialog target = this.target;
    // Calling unbind twice throws; the field is nulled through a local copy after the binding
    // drops its target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
  }
}
