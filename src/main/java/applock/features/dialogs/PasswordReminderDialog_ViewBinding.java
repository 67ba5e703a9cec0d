/*
 * Wires PasswordReminderDialog's tv_action_iknow view to its onViewClicked method when
 * ButterKnife.bind constructs this class, and undoes that wiring in unbind.
 */
package applock.features.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class PasswordReminderDialog_ViewBinding implements Unbinder {
  public PasswordReminderDialog target;

  public View viewActionIknow;

  public PasswordReminderDialog_ViewBinding(PasswordReminderDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks tv_action_iknow; the string names this binding in that error.
    view = Utils.findRequiredView(source, R.id.tv_action_iknow, "method 'onViewClicked'");
    viewActionIknow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewActionIknow.setOnClickListener(null);
    viewActionIknow = null;
  }
}
