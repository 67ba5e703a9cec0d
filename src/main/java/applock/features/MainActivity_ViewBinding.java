/*
 * Connects MainActivity's toolbar, pager and premium views to its fields and click handlers
 * through ButterKnife's lookup helpers. The constructor resolves every view from the root it is
 * given and assigns it to the target. It also keeps each clickable view in a field of its own, so
 * that unbind can detach that view's listener. unbind must run at most once: a second call throws
 * because target is already null.
 */
package applock.features;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewMainSetting;

  public View viewPremiumContainer;

  public View viewPremiumCrown;

  public View viewMainTheme;

  public View viewButtonPremium;

  /**
   * Each required lookup fails if its id is missing from source or the view has the wrong type, so
   * the layout must contain every id below.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.smtToolbar = Utils.findRequiredViewAsType(source, R.id.smt_toolbar, "field 'smtToolbar'", SmartTabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.premiumLogo = Utils.findRequiredViewAsType(source, R.id.iv_2bit_logo, "field 'premiumLogo'", ImageView.class);
    // Looked up once and then cast, because the settings icon is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_main_setting, "field 'ivMainSetting' and method 'onCickMainSetting'");
    target.ivMainSetting = Utils.castView(view, R.id.iv_main_setting, "field 'ivMainSetting'", ImageView.class);
    viewMainSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCickMainSetting();
      }
    });
    // Kept as a plain View, so no cast is needed. This view and ll_button_premium both call
    // onClickPremium, giving the premium screen two entry points.
    view = Utils.findRequiredView(source, R.id.premium_container, "field 'premiumContainer' and method 'onClickPremium'");
    target.premiumContainer = view;
    viewPremiumContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPremium();
      }
    });
    // The crown view is both a field and a click target. Its clicks go to onViewClicked, which
    // opens VipActivity rather than PremiumActivity.
    view = Utils.findRequiredView(source, R.id.giv_premium_crown, "field 'ivPremium' and method 'onViewClicked'");
    target.ivPremium = Utils.castView(view, R.id.giv_premium_crown, "field 'ivPremium'", ImageView.class);
    viewPremiumCrown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    // The theme icon gets a listener but no field on the target, so only this binding keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.iv_main_theme, "method 'onCickMainTheme'");
    viewMainTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCickMainTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_button_premium, "method 'onClickPremium'");
    viewButtonPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPremium();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no view references after unbind.
    target.smtToolbar = null;
    target.vpMain = null;
    target.premiumLogo = null;
    target.ivMainSetting = null;
    target.premiumContainer = null;
    target.ivPremium = null;
    target.layoutContainer = null;

    // Each listener captures target, so detaching it stops the views from keeping the activity
    // reachable.
    viewMainSetting.setOnClickListener(null);
    viewMainSetting = null;
    viewPremiumContainer.setOnClickListener(null);
    viewPremiumContainer = null;
    viewPremiumCrown.setOnClickListener(null);
    viewPremiumCrown = null;
    viewMainTheme.setOnClickListener(null);
    viewMainTheme = null;
    viewButtonPremium.setOnClickListener(null);
    viewButtonPremium = null;
  }
}
