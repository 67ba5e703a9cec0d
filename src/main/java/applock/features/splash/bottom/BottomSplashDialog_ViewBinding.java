/*
 * Wires BottomSplashDialog's views. The constructor looks up the required policy text view,
 * failing if the layout lacks it, and attaches a debounced click listener that calls onCtaClick.
 * unbind reverses both steps and may run only once.
 */
package applock.features.splash.bottom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontTextView;

public class BottomSplashDialog_ViewBinding implements Unbinder {
  public BottomSplashDialog target;

  /**
   * Kept so unbind can detach its click listener.
   */
  public View ctaView;

  public BottomSplashDialog_ViewBinding(final BottomSplashDialog target, View source) {
    this.target = target;

    View view;
    target.tvSplashPolicy = Utils.findRequiredViewAsType(source, R.id.tv_splash_policy, "field 'tvSplashPolicy'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_splash_cta, "method 'onCtaClick'");
    ctaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCtaClick();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSplashDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSplashPolicy = null;

    ctaView.setOnClickListener(null);
    ctaView = null;
  }
}
