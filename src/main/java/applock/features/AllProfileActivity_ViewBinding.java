/*
 * Connects AllProfileActivity to its layout: each bound field is looked up by id in the source
 * view, and the add-profile button is wired to onViewClicked. unbind clears every field and the
 * listener, and a second unbind call throws.
 */
package applock.features;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class AllProfileActivity_ViewBinding implements Unbinder {
  public AllProfileActivity target;

  public View viewAddProfile;

  public AllProfileActivity_ViewBinding(final AllProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type, naming the field in the message.
    target.rvAllProfile = Utils.findRequiredViewAsType(source, R.id.rv_all_profile, "field 'rvAllProfile'", RecyclerView.class);
    target.constrainLayout = Utils.findRequiredViewAsType(source, R.id.constrain_layout, "field 'constrainLayout'", ConstraintLayout.class);
    target.nativeProfile = Utils.findRequiredViewAsType(source, R.id.native_profile, "field 'nativeProfile'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fb_add_profile, "method 'onViewClicked'");
    viewAddProfile = view;
    // The debouncing listener ignores further taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AllProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllProfile = null;
    target.constrainLayout = null;
    target.nativeProfile = null;

    // Removing the listener drops the button's reference to the activity.
    viewAddProfile.setOnClickListener(null);
    viewAddProfile = null;
  }
}
