/*
 * Connects a ProfileListAdapter.ViewHolder to its row layout. The constructor finds six child
 * views by id and stores them in the holder's fields, and unbind sets them back to null. Four
 * views are cast to their expected types. The two spacers are taken as plain Views with
 * findRequiredView. The avatar id comes from securitylock.fingerlock.R, while the other ids come
 * from the app's own R.
 */
package applock.features.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import applock.views.CircleView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This holds the holder being filled. It becomes null after unbind, which makes a second unbind
   * call detectable.
   */
  public ProfileListAdapter.ViewHolder target;

  public ProfileListAdapter$ViewHolder_ViewBinding(ProfileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageBackGround = Utils.findRequiredViewAsType(source, R.id.cv_background_image, "field 'imageBackGround'", CircleView.class);
    target.ivProfileAvt = Utils.findRequiredViewAsType(source, securitylock.fingerlock.R.id.iv_avatar, "field 'ivProfileAvt'", ImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_profile_desc, "field 'tvDescription'", TextView.class);
    target.ivSpaceBot = Utils.findRequiredView(source, R.id.view_space_bot, "field 'ivSpaceBot'");
    target.ivSpaceTop = Utils.findRequiredView(source, R.id.view_space_top, "field 'ivSpaceTop'");
  }

  @Override
  public void unbind() {
    ProfileListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBackGround = null;
    target.ivProfileAvt = null;
    target.tvProfileName = null;
    target.tvDescription = null;
    target.ivSpaceBot = null;
    target.ivSpaceTop = null;
  }
}
