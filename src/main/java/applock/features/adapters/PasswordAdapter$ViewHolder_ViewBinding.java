/*
 * Binds a PasswordAdapter.ViewHolder to its saved-password row: the constructor finds eight views
 * by id in the source view and assigns them to the holder's fields, and unbind sets each of them
 * back to null. Five fields are fetched with a type check, while viewLable, viewSpaceBottom and
 * rlPasswordHint are taken as plain Views.
 */
package applock.features.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class PasswordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PasswordAdapter.ViewHolder target;

  public PasswordAdapter$ViewHolder_ViewBinding(PasswordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.viewForeground = Utils.findRequiredViewAsType(source, R.id.view_foreground, "field 'viewForeground'", ConstraintLayout.class);
    // findRequiredView skips the type check but still throws when the id is absent from the
    // layout.
    target.viewLable = Utils.findRequiredView(source, R.id.view_label, "field 'viewLable'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_pw, "field 'tvTitle'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account_pw, "field 'tvAccount'", TextView.class);
    target.tvPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPasswordHint'", TextView.class);
    target.ivShowPasswordEye = Utils.findRequiredViewAsType(source, R.id.iv_show_pw, "field 'ivShowPasswordEye'", AppCompatImageView.class);
    target.viewSpaceBottom = Utils.findRequiredView(source, R.id.view_space_bottom, "field 'viewSpaceBottom'");
    target.rlPasswordHint = Utils.findRequiredView(source, R.id.rl_password_hint, "field 'rlPasswordHint'");
  }

  @Override
  public void unbind() {
    PasswordAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewForeground = null;
    target.viewLable = null;
    target.tvTitle = null;
    target.tvAccount = null;
    target.tvPasswordHint = null;
    target.ivShowPasswordEye = null;
    target.viewSpaceBottom = null;
    target.rlPasswordHint = null;
  }
}
