/*
 * Assigns AboutPolicyViewerAcitivity's WebView, loading container and spinner fields by looking up
 * required views under the source view. No click listeners are attached. unbind nulls those three
 * fields and can run only once.
 */
package applock.features.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.RotationLoading;

public class AboutPolicyViewerAcitivity_ViewBinding implements Unbinder {
  public AboutPolicyViewerAcitivity target;

  public AboutPolicyViewerAcitivity_ViewBinding(AboutPolicyViewerAcitivity target, View source) {
    this.target = target;

    target.wvPolicyContent = Utils.findRequiredViewAsType(source, R.id.wv_policy_content, "field 'wvPolicyContent'", WebView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.pgLoading = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'pgLoading'", RotationLoading.class);
  }

  @Override
  public void unbind() {
    AboutPolicyViewerAcitivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPolicyContent = null;
    target.llLoading = null;
    target.pgLoading = null;
  }
}
