/*
 * Fills the seven view fields of a RecommendAppsAdapter.ViewHolderItem from an inflated app row,
 * looking each up by resource id. unbind nulls them again along with its holder reference, so a
 * second unbind throws IllegalStateException.
 */
package applock.features.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class RecommendAppsAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  public RecommendAppsAdapter.ViewHolderItem target;

  public RecommendAppsAdapter$ViewHolderItem_ViewBinding(RecommendAppsAdapter.ViewHolderItem target, View source) {
    this.target = target;

    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvAppDesc = Utils.findRequiredViewAsType(source, R.id.tv_app_desc, "field 'tvAppDesc'", TextView.class);
    // viewSpace and indicator are fetched as plain View without a class check. The other lookups
    // fail if the view found is not of the given class.
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space_bot, "field 'viewSpace'");
    target.viewForeground = Utils.findRequiredViewAsType(source, R.id.viewForeground, "field 'viewForeground'", ViewGroup.class);
    target.indicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'indicator'");
    // ivProtect reuses the iv_profile_select id, the same id the profile rows use for their lock
    // icon.
    target.ivProtect = Utils.findRequiredViewAsType(source, R.id.iv_profile_select, "field 'ivProtect'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendAppsAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvAppDesc = null;
    target.viewSpace = null;
    target.viewForeground = null;
    target.indicator = null;
    target.ivProtect = null;
  }
}
