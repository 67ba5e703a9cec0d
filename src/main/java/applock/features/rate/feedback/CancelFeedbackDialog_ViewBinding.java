/*
 * Wires both buttons of the cancel-feedback layout to CancelFeedbackDialog.onViewClicked, which
 * tells them apart by view id. Views are looked up once in the constructor and kept so unbind can
 * detach their listeners.
 */
package applock.features.rate.feedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class CancelFeedbackDialog_ViewBinding implements Unbinder {
  public CancelFeedbackDialog target;

  public View viewCancel;

  public View viewContinue;

  public CancelFeedbackDialog_ViewBinding(CancelFeedbackDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onViewClicked'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
