/*
 * Assigns the eight bound view fields of AppsAddActivity from a root view and clears them again.
 * The constructor looks up each id under source, checking the found view against the field's type,
 * and unbind nulls the same fields.
 */
package applock.features;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontEditText;
import securitylock.fingerlock.views.RotationLoading;

public class AppsAddActivity_ViewBinding implements Unbinder {
  public AppsAddActivity target;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong type,
   * and they name the failing field with the description string.
   */
  public AppsAddActivity_ViewBinding(AppsAddActivity target, View source) {
    this.target = target;

    target.cbLock = Utils.findRequiredViewAsType(source, R.id.cb_lock, "field 'cbLock'", CheckBox.class);
    target.llCheckAll = Utils.findRequiredViewAsType(source, R.id.ll_check_all, "field 'llCheckAll'", LinearLayout.class);
    target.rvAllProfile = Utils.findRequiredViewAsType(source, R.id.rv_all_profile, "field 'rvAllProfile'", RecyclerView.class);
    target.pgLoading = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'pgLoading'", RotationLoading.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.constrain_layout, "field 'rootLayout'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", CustomFontEditText.class);
    target.ivCloseSearch = Utils.findRequiredViewAsType(source, R.id.ic_close_search, "field 'ivCloseSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppsAddActivity target = this.target;
    // unbind may run only once: target is nulled below, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbLock = null;
    target.llCheckAll = null;
    target.rvAllProfile = null;
    target.pgLoading = null;
    target.ivEmpty = null;
    target.rootLayout = null;
    target.edtSearch = null;
    target.ivCloseSearch = null;
  }
}
