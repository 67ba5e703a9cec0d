/*
 * ButterKnife binding for ProfileEditNameDialog. It assigns edtChangeName and routes taps on
 * tv_save and tv_close to the shared onViewClicked, which tells them apart by view id; unbind
 * reverses all of it.
 */
package applock.features.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontEditText;

public class ProfileEditNameDialog_ViewBinding implements Unbinder {
  public ProfileEditNameDialog target;

  public View viewSave;

  public View viewClose;

  public ProfileEditNameDialog_ViewBinding(ProfileEditNameDialog target, View source) {
    this.target = target;

    View view;
    target.edtChangeName = Utils.findRequiredViewAsType(source, R.id.edt_change_name, "field 'edtChangeName'", CustomFontEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
    // DebouncingOnClickListener drops repeat taps that come in quick succession, so a double tap
    // cannot run the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the dialog reachable, so its field can still be nulled after
    // this.target is cleared.
    ProfileEditNameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtChangeName = null;

    // Removing the listeners stops the views from holding on to the dialog through them.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
