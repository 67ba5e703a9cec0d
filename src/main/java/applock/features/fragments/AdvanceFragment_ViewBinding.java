/*
 * Connects an AdvanceFragment to the views of its inflated layout: the constructor looks up each
 * required view by resource id, stores it in the fragment's fields, and sets a click listener on
 * twelve of the rows. Each listener forwards the click to a matching handler method on the
 * fragment. The binding keeps its own references to those twelve rows so that unbind can detach
 * their listeners after the fragment's fields have been nulled. Call unbind exactly once, after
 * the constructor and before the views are discarded; a second call throws.
 */
package applock.features.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import applock.features.rate.StarRateView;
import applock.views.ViewItemAdvance;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class AdvanceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets it to null, and that null is what marks the
   * binding as already cleared.
   */
  public AdvanceFragment target;

  /**
   * These view fields copy the clickable rows, because unbind nulls the fragment's fields first
   * and still needs the rows to remove their listeners.
   */
  public View viewAppSetting;

  public View viewIntruderDetection;

  public View viewMessageSecurity;

  public View viewMediaVault;

  public View viewFkLock;

  public View viewFkIcon;

  public View viewPasswordSave;

  public View viewSafeScreen;

  public View viewAppMode;

  public View viewLanguage;

  public View viewAppFeedback;

  public View viewAppAbout;

  /**
   * Every id looked up here must exist in source, or the Butterknife lookup throws and names the
   * field from its description string. The rows are bound in the order they are listed here, and
   * the plain views follow at the end.
   */
  public AdvanceFragment_ViewBinding(final AdvanceFragment target, View source) {
    this.target = target;

    // Reused for each clickable row so the same lookup result can be cast, stored and given a
    // listener.
    View view;
    target.nsvParent = Utils.findRequiredViewAsType(source, R.id.nsv_parent, "field 'nsvParent'", NestedScrollView.class);
    // The lookup and the cast are separate steps: findRequiredView fails if the id is absent, and
    // castView fails if the view is not a ViewItemAdvance. The description names both the field
    // and the handler so either error points to both.
    view = Utils.findRequiredView(source, R.id.ll_app_setting, "field 'llAppSetting' and method 'onClickSetting'");
    target.llAppSetting = Utils.castView(view, R.id.ll_app_setting, "field 'llAppSetting'", ViewItemAdvance.class);
    // Stored before the listener is attached so unbind can later reach this exact view.
    viewAppSetting = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls the handler
    // only once. The anonymous listener captures the final target parameter, which ties the
    // fragment's lifetime to this view until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_intruder_detection, "field 'llIntruderDetection' and method 'onClickIntruderDetection'");
    target.llIntruderDetection = Utils.castView(view, R.id.ll_intruder_detection, "field 'llIntruderDetection'", ViewItemAdvance.class);
    viewIntruderDetection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIntruderDetection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_security, "field 'llMessageSecurity' and method 'onClickMessageSecurity'");
    target.llMessageSecurity = Utils.castView(view, R.id.ll_message_security, "field 'llMessageSecurity'", ViewItemAdvance.class);
    viewMessageSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMessageSecurity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_media_vault, "field 'llMediaVault' and method 'onClickMediaVault'");
    target.llMediaVault = Utils.castView(view, R.id.ll_media_vault, "field 'llMediaVault'", ViewItemAdvance.class);
    viewMediaVault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMediaVault();
      }
    });
    // The row is bound to the field llFkLock, but its click goes to onClickFklock, with a
    // lower-case l, as the description string records.
    view = Utils.findRequiredView(source, R.id.ll_fk_lock, "field 'llFkLock' and method 'onClickFklock'");
    target.llFkLock = Utils.castView(view, R.id.ll_fk_lock, "field 'llFkLock'", ViewItemAdvance.class);
    viewFkLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFklock();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fk_icon, "field 'llFkIcon' and method 'onClickFkIcon'");
    target.llFkIcon = Utils.castView(view, R.id.ll_fk_icon, "field 'llFkIcon'", ViewItemAdvance.class);
    viewFkIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFkIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password_save, "field 'llPasswordSave' and method 'onClickPasswordSave'");
    target.llPasswordSave = Utils.castView(view, R.id.ll_password_save, "field 'llPasswordSave'", ViewItemAdvance.class);
    viewPasswordSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPasswordSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_screen, "field 'llSafeScreen' and method 'onClickSafeScreen'");
    target.llSafeScreen = Utils.castView(view, R.id.ll_safe_screen, "field 'llSafeScreen'", ViewItemAdvance.class);
    viewSafeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSafeScreen();
      }
    });
    // The field name appMode does not follow the ll_ id prefix, so the description string uses
    // appMode, which is what an error message would show.
    view = Utils.findRequiredView(source, R.id.ll_app_mode, "field 'appMode' and method 'onClickAppMode'");
    target.appMode = Utils.castView(view, R.id.ll_app_mode, "field 'appMode'", ViewItemAdvance.class);
    viewAppMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAppMode();
      }
    });
    // The language row binds to the field appLanguage and calls onChangeLanguage rather than an
    // onClick-named handler.
    view = Utils.findRequiredView(source, R.id.ll_language, "field 'appLanguage' and method 'onChangeLanguage'");
    target.appLanguage = Utils.castView(view, R.id.ll_language, "field 'appLanguage'", ViewItemAdvance.class);
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_feedback, "field 'llAppFeedback' and method 'onClickAppFeedback'");
    target.llAppFeedback = Utils.castView(view, R.id.ll_app_feedback, "field 'llAppFeedback'", ViewItemAdvance.class);
    viewAppFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAppFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_about, "field 'llAppAbout' and method 'onClickAppAbout'");
    target.llAppAbout = Utils.castView(view, R.id.ll_app_about, "field 'llAppAbout'", ViewItemAdvance.class);
    viewAppAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAppAbout();
      }
    });
    // From here on the views have no listener, so they are looked up and cast in one call and no
    // copy is kept in this binding.
    target.nativeAdvance = Utils.findRequiredViewAsType(source, R.id.native_advance, "field 'nativeAdvance'", RelativeLayout.class);
    target.viewContainerSecurity = Utils.findRequiredViewAsType(source, R.id.view_container_security, "field 'viewContainerSecurity'", LinearLayout.class);
    target.viewContainerUtilities = Utils.findRequiredViewAsType(source, R.id.view_container_utilities, "field 'viewContainerUtilities'", LinearLayout.class);
    target.viewContainerGeneral = Utils.findRequiredViewAsType(source, R.id.view_container_general, "field 'viewContainerGeneral'", LinearLayout.class);
    target.clSecurityTitle = Utils.findRequiredViewAsType(source, R.id.cl_security_title, "field 'clSecurityTitle'", ConstraintLayout.class);
    target.clUtilitiesTitle = Utils.findRequiredViewAsType(source, R.id.cl_utilities_title, "field 'clUtilitiesTitle'", ConstraintLayout.class);
    target.clGeneralTitle = Utils.findRequiredViewAsType(source, R.id.cl_general_title, "field 'clGeneralTitle'", ConstraintLayout.class);
    // The rating widgets are plain field bindings; any click handling for them has to be set up by
    // the fragment itself.
    target.viewRate = Utils.findRequiredViewAsType(source, R.id.view_rate, "field 'viewRate'", StarRateView.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.btn_rate, "field 'btnRate'", TextView.class);
    target.ivPersonRate = Utils.findRequiredViewAsType(source, R.id.iv_person_rate, "field 'ivPersonRate'", ImageView.class);
    target.layoutRateMe = Utils.findRequiredViewAsType(source, R.id.layout_rate_me, "field 'layoutRateMe'", CardView.class);
  }

  /**
   * Releases every reference in both directions: the fragment's view fields, and the listeners
   * that point back at the fragment.
   */
  @Override
  public void unbind() {
    AdvanceFragment target = this.target;
    // A second call finds target already null and throws rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above even if something
    // below throws.
    this.target = null;

    // Nulling the fragment's fields drops its references to views that may belong to a hierarchy
    // already torn down.
    target.nsvParent = null;
    target.llAppSetting = null;
    target.llIntruderDetection = null;
    target.llMessageSecurity = null;
    target.llMediaVault = null;
    target.llFkLock = null;
    target.llFkIcon = null;
    target.llPasswordSave = null;
    target.llSafeScreen = null;
    target.appMode = null;
    target.appLanguage = null;
    target.llAppFeedback = null;
    target.llAppAbout = null;
    target.nativeAdvance = null;
    target.viewContainerSecurity = null;
    target.viewContainerUtilities = null;
    target.viewContainerGeneral = null;
    target.clSecurityTitle = null;
    target.clUtilitiesTitle = null;
    target.clGeneralTitle = null;
    target.viewRate = null;
    target.btnRate = null;
    target.ivPersonRate = null;
    target.layoutRateMe = null;

    // Each listener captured the fragment, so setting it to null breaks the view-to-fragment
    // reference. The view field is then nulled so the binding holds nothing either. All twelve
    // rows follow this same two-step pattern.
    viewAppSetting.setOnClickListener(null);
    viewAppSetting = null;
    viewIntruderDetection.setOnClickListener(null);
    viewIntruderDetection = null;
    viewMessageSecurity.setOnClickListener(null);
    viewMessageSecurity = null;
    viewMediaVault.setOnClickListener(null);
    viewMediaVault = null;
    viewFkLock.setOnClickListener(null);
    viewFkLock = null;
    viewFkIcon.setOnClickListener(null);
    viewFkIcon = null;
    viewPasswordSave.setOnClickListener(null);
    viewPasswordSave = null;
    viewSafeScreen.setOnClickListener(null);
    viewSafeScreen = null;
    viewAppMode.setOnClickListener(null);
    viewAppMode = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewAppFeedback.setOnClickListener(null);
    viewAppFeedback = null;
    viewAppAbout.setOnClickListener(null);
    viewAppAbout = null;
  }
}
