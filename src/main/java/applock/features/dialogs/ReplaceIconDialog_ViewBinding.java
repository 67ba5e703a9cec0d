/*
 * Binds ReplaceIconDialog's two text fields, its preview image and its two buttons from the
 * inflated layout, routing both button taps to onViewClicked. unbind clears every reference and
 * listener. A view id missing from the layout makes the constructor throw, and the dialog's
 * createView catches that.
 */
package applock.features.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class ReplaceIconDialog_ViewBinding implements Unbinder {
  public ReplaceIconDialog target;

  public View viewNotNow;

  public View viewReplace;

  public ReplaceIconDialog_ViewBinding(ReplaceIconDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitleDialog = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog, "field 'tvTitleDialog'", TextView.class);
    target.tvDescDialog = Utils.findRequiredViewAsType(source, R.id.tv_desc_dialog, "field 'tvDescDialog'", TextView.class);
    // tvNotNow is both a field and a click target, so the view is looked up once and then cast,
    // with the cast checking that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method 'onViewClicked'");
    target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
    viewNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replace, "field 'tvReplace' and method 'onViewClicked'");
    target.tvReplace = Utils.castView(view, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    viewReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivReplaceIcon = Utils.findRequiredViewAsType(source, R.id.iv_replace_icon, "field 'ivReplaceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReplaceIconDialog target = this.target;
    // Fails on a second unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleDialog = null;
    target.tvDescDialog = null;
    target.tvNotNow = null;
    target.tvReplace = null;
    target.ivReplaceIcon = null;

    // Only the two clickable views carry listeners, so only they need them removed.
    viewNotNow.setOnClickListener(null);
    viewNotNow = null;
    viewReplace.setOnClickListener(null);
    viewReplace = null;
  }
}
