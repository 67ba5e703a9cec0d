/*
 * Connects a ProfileAdapter.ViewHolder to its item layout. The constructor looks up seven child
 * views of the source view by id and stores each one, cast to its expected type, in the holder's
 * public fields. unbind clears those fields again. findRequiredViewAsType throws if an id is
 * missing or the view has another type, and the quoted field name goes into that error message.
 */
package applock.features.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This holds the holder being filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  public ProfileAdapter.ViewHolder target;

  public ProfileAdapter$ViewHolder_ViewBinding(ProfileAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cbOnoff = Utils.findRequiredViewAsType(source, R.id.cb_onoff, "field 'cbOnoff'", AppCompatCheckBox.class);
    target.rlProfileContainer = Utils.findRequiredViewAsType(source, R.id.cv_profile_item, "field 'rlProfileContainer'", RelativeLayout.class);
    target.tvProfileSize = Utils.findRequiredViewAsType(source, R.id.tv_profile_size, "field 'tvProfileSize'", TextView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.clViewParent = Utils.findRequiredViewAsType(source, R.id.cl_view_parent, "field 'clViewParent'", ViewGroup.class);
    target.rlUserPremium = Utils.findRequiredViewAsType(source, R.id.rl_user_premium, "field 'rlUserPremium'", ViewGroup.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ProfileAdapter.ViewHolder target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOnoff = null;
    target.rlProfileContainer = null;
    target.tvProfileSize = null;
    target.tvProfileName = null;
    target.clViewParent = null;
    target.rlUserPremium = null;
    target.rlAdd = null;
  }
}
