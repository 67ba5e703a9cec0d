/*
 * Binds the reminder screen's list and empty view into ProfileReminderActivity's fields and routes
 * the add button to its onViewClicked. The add button is kept so unbind can remove its listener;
 * unbind also nulls the two fields and throws if called twice.
 */
package applock.features.reminder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ProfileReminderActivity_ViewBinding implements Unbinder {
  public ProfileReminderActivity target;

  public View viewAddReminder;

  public ProfileReminderActivity_ViewBinding(final ProfileReminderActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the view is missing or has another type, so the activity's layout must
    // contain these ids.
    target.rvAllReminder = Utils.findRequiredViewAsType(source, R.id.rv_all_reminder, "field 'rvAllReminder'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fb_add_reminder, "method 'onViewClicked'");
    viewAddReminder = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllReminder = null;
    target.viewEmpty = null;

    viewAddReminder.setOnClickListener(null);
    viewAddReminder = null;
  }
}
