/*
 * Binds the profile row's views to the fields of a ProfileMenuAdapter.ViewHolder and later clears
 * them. The constructor looks up each view by its resource id in the inflated row and stores it in
 * the holder. unbind then nulls the same fields and drops its holder reference, so it works only
 * once per binding.
 */
package applock.features.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import applock.views.CircleView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import securitylock.fingerlock.R;

/**
 * Keeps the holder it filled so that unbind can clear it. target becomes null after the first
 * unbind.
 */
public class ProfileMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProfileMenuAdapter.ViewHolder target;

  public ProfileMenuAdapter$ViewHolder_ViewBinding(ProfileMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the row or the
    // view has another class. The avatar id comes from a different R class than the other ids.
    target.ivProfileAvt = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivProfileAvt'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.iv_profile_select, "field 'ivSelect'", ImageView.class);
    target.imageBackGround = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.cv_background_image, "field 'imageBackGround'", CircleView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.tv_profile_desc, "field 'tvDescription'", TextView.class);
    // The two spacer views are fetched as plain View, so no class check is made for them.
    target.ivSpaceBot = Utils.findRequiredView(source, com.alockiva.lockapps.applock.realfingerprint.R.id.view_space_bot, "field 'ivSpaceBot'");
    target.ivSpaceTop = Utils.findRequiredView(source, com.alockiva.lockapps.applock.realfingerprint.R.id.view_space_top, "field 'ivSpaceTop'");
    target.tvProfileSize = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.tv_profile_size, "field 'tvProfileSize'", TextView.class);
    target.ivPopupMenu = Utils.findRequiredViewAsType(source, com.alockiva.lockapps.applock.realfingerprint.R.id.iv_popup_menu, "field 'ivPopupMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileMenuAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfileAvt = null;
    target.ivSelect = null;
    target.imageBackGround = null;
    target.tvProfileName = null;
    target.tvDescription = null;
    target.ivSpaceBot = null;
    target.ivSpaceTop = null;
    target.tvProfileSize = null;
    target.ivPopupMenu = null;
  }
}
