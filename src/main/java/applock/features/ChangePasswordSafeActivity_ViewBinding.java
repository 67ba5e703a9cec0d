/*
 * Connects the change-password screen's views to the fields and click handlers of
 * ChangePasswordSafeActivity through ButterKnife's lookup helpers. The constructor resolves each
 * view from the given root and stores it on the target. It also keeps each clickable view in a
 * field of its own, so that unbind can later detach that view's listener. Construction must come
 * first, and unbind may run only once: a second call throws because target is already null.
 */
package applock.features;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ChangePasswordSafeActivity_ViewBinding implements Unbinder {
  public ChangePasswordSafeActivity target;

  public View viewShowPass;

  public View viewTitleHint;

  public View viewAccountHint;

  public View viewPasswordHint;

  public View viewNoteHint;

  /**
   * Each required lookup fails if the id is missing from source or the view has the wrong type, so
   * the layout must hold all eleven ids used below.
   */
  public ChangePasswordSafeActivity_ViewBinding(final ChangePasswordSafeActivity target,
      View source) {
    this.target = target;

    View view;
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.edtHintAcc = Utils.findRequiredViewAsType(source, R.id.edt_hint_acc, "field 'edtHintAcc'", EditText.class);
    target.edtHintPassw = Utils.findRequiredViewAsType(source, R.id.edt_hint_passw, "field 'edtHintPassw'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_show_pass, "field 'ivShowPass' and method 'onViewClicked'");
    target.ivShowPass = Utils.castView(view, R.id.iv_show_pass, "field 'ivShowPass'", ImageView.class);
    viewShowPass = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNote'", EditText.class);
    target.tvPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_title, "field 'tvPasswordTitle'", TextView.class);
    target.tvHintAcc = Utils.findRequiredViewAsType(source, R.id.tv_hint_acc, "field 'tvHintAcc'", TextView.class);
    // The four hint rows all route to onLayoutFocus and pass the tapped view, so the target tells
    // them apart by the view it receives. None of them is stored on the target.
    view = Utils.findRequiredView(source, R.id.ll_input_title_hint, "method 'onLayoutFocus'");
    viewTitleHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFocus(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_account_hint, "method 'onLayoutFocus'");
    viewAccountHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFocus(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_password_hint, "method 'onLayoutFocus'");
    viewPasswordHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFocus(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_note_hint, "method 'onLayoutFocus'");
    viewNoteHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFocus(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields means the activity holds no references to the views after
    // unbind.
    target.edtTitle = null;
    target.edtHintAcc = null;
    target.edtHintPassw = null;
    target.ivShowPass = null;
    target.edtNote = null;
    target.tvPasswordTitle = null;
    target.tvHintAcc = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable.
    viewShowPass.setOnClickListener(null);
    viewShowPass = null;
    viewTitleHint.setOnClickListener(null);
    viewTitleHint = null;
    viewAccountHint.setOnClickListener(null);
    viewAccountHint = null;
    viewPasswordHint.setOnClickListener(null);
    viewPasswordHint = null;
    viewNoteHint.setOnClickListener(null);
    viewNoteHint = null;
  }
}
