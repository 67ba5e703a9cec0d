/*
 * Binds PremiumFragment's views and click handlers to an inflated layout root, and later clears
 * them. The constructor looks up each required view by id, stores it in the fragment's fields, and
 * wraps its clicks in debouncing listeners that call the fragment's handler methods. Views that
 * only trigger a method are kept in this object's own fields so their listeners can be removed.
 * unbind reverses all of this and works only once.
 */
package applock.features.iap.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public PremiumFragment target;

  /**
   * Kept so unbind can remove this view's click listener; the other view fields below serve the
   * same purpose.
   */
  public View viewIvCloseW;

  public View viewIvClose;

  public View viewTvPolicyPremium;

  public View viewBtnPurchase;

  public View viewTvRestorePurchase;

  /**
   * findRequiredView throws when an id is missing from source, so every id listed here must exist
   * in the layout; the description string names the field or method in that error.
   */
  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    View view;
    // Both close icons route to the same onClose handler.
    view = Utils.findRequiredView(source, R.id.iv_close_w, "field 'ivCloseW' and method 'onClose'");
    target.ivCloseW =
        Utils.castView(view, R.id.iv_close_w, "field 'ivCloseW'", ImageView.class);
    viewIvCloseW = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a fast
    // double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_premium, "field 'tvPolicyPremium' and method 'onTvPolicyPremiumClicked'");
    target.tvPolicyPremium = Utils.castView(view, R.id.tv_policy_premium, "field 'tvPolicyPremium'", TextView.class);
    viewTvPolicyPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPolicyPremiumClicked();
      }
    });
    // These views have no click handler, so findRequiredViewAsType finds and casts each one in a
    // single step and this object keeps no reference to them.
    target.llHeaderNormal =
        Utils.findRequiredViewAsType(source, R.id.ll_header_normal, "field 'llHeaderNormal'",
            LinearLayout.class);
    target.rvVipFeature =
        Utils.findRequiredViewAsType(source, R.id.rv_vip_feature, "field 'rvVipFeature'",
            RecyclerView.class);
    target.rvFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature, "field 'rvFeature'",
        RecyclerView.class);
    target.rvPurchaseOffer =
        Utils.findRequiredViewAsType(source, R.id.rv_purchase_offer, "field 'rvPurchaseOffer'",
            RecyclerView.class);
    // The ll_header_sale id feeds the llHeaderCountdown field, and the cast fails if that view is
    // not a ConstraintLayout.
    target.llHeaderCountdown =
        Utils.findRequiredViewAsType(source, R.id.ll_header_sale, "field 'llHeaderCountdown'",
            ConstraintLayout.class);
    target.ivTopBanner = Utils.findRequiredViewAsType(source, R.id.iv_top_banner, "field 'ivTopBanner'",
            ImageView.class);
    target.tvSaleMessage =
        Utils.findRequiredViewAsType(source, R.id.tv_sale_message, "field 'tvSaleMessage'",
            TextView.class);
    target.tvCountdownEvent =
        Utils.findRequiredViewAsType(source, R.id.tv_countdown_event, "field 'tvCountdownEvent'",
            TextView.class);
    // btn_purchase and tv_restore_purchase bind only methods, so the fragment gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_purchase, "method 'onBtnPurchaseClicked'");
    viewBtnPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPurchaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_purchase, "method 'onTvRestorePurchaseClicked'");
    viewTvRestorePurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRestorePurchaseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fragment's fields can still be reset
    // below.
    PremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.ivCloseW = null;
    target.ivClose = null;
    target.tvPolicyPremium = null;
    target.llHeaderNormal = null;
    target.rvVipFeature = null;
    target.rvFeature = null;
    target.rvPurchaseOffer = null;
    target.llHeaderCountdown = null;
    target.ivTopBanner = null;
    target.tvSaleMessage = null;
    target.tvCountdownEvent = null;

    // Removing each listener also drops the anonymous listener that holds the fragment.
    viewIvCloseW.setOnClickListener(null);
    viewIvCloseW = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvPolicyPremium.setOnClickListener(null);
    viewTvPolicyPremium = null;
    viewBtnPurchase.setOnClickListener(null);
    viewBtnPurchase = null;
    viewTvRestorePurchase.setOnClickListener(null);
    viewTvRestorePurchase = null;
  }
}
