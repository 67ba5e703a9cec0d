/*
 * Binds AboutActivity's four required views to its fields and attaches debouncing click listeners
 * to the update button, the privacy-policy row and the rate row. All three listeners route to
 * onViewClicked, which tells them apart by view id. The three clickable views are kept in fields
 * so unbind can detach their listeners. unbind clears the activity's fields and listeners and may
 * run only once.
 */
package applock.features.about;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.RotationLoading;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  public View viewUpdate;

  public View viewPrivacyPolicy;

  public View viewRate;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.consentTextUpdate = Utils.findRequiredViewAsType(source, R.id.consent_text_update, "field 'consentTextUpdate'", TextView.class);
    target.pbAboutLoadInfo = Utils.findRequiredViewAsType(source, R.id.pb_about_load_info, "field 'pbAboutLoadInfo'", RotationLoading.class);
    // One lookup serves both the btUpdate field and the click binding, so the button gets a field
    // and a listener.
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onViewClicked'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_about_privacy_policy, "method 'onViewClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_rate, "method 'onViewClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consentTextUpdate = null;
    target.pbAboutLoadInfo = null;
    target.btUpdate = null;
    target.tvAboutVersion = null;

    // Each anonymous listener captures the activity, so removing them stops the views from keeping
    // it reachable.
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
  }
}
