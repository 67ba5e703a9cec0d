/*
 * Binds an AppReplaceAdapter.ViewHolder to its row layout: the constructor looks up four views by
 * id in the source view and stores them in the holder's fields, and unbind clears them again.
 */
package applock.features.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class AppReplaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AppReplaceAdapter.ViewHolder target;

  public AppReplaceAdapter$ViewHolder_ViewBinding(AppReplaceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // naming the quoted field in the message.
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.cl_background_item, "field 'viewGroup'", ViewGroup.class);
    target.ivIconApp = Utils.findRequiredViewAsType(source, R.id.iv_icon_app, "field 'ivIconApp'", ImageView.class);
    target.ivIconSelected = Utils.findRequiredViewAsType(source, R.id.iv_icon_selected, "field 'ivIconSelected'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
  }

  @Override
  public void unbind() {
    AppReplaceAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGroup = null;
    target.ivIconApp = null;
    target.ivIconSelected = null;
    target.tvAppName = null;
  }
}
