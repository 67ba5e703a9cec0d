/*
 * Runs the premium purchase screen: it builds three offers (monthly subscription, yearly
 * subscription, lifetime in-app purchase), fills in their prices from Google Play Billing, and
 * starts a purchase for whichever offer is selected. initViews builds the offer list before wiring
 * billing, because the price-applying methods read the offers by fixed index and notify the
 * adapter created with them. Prices arrive either from the billing manager's cached SKU list or
 * from two parallel queries whose pending flags gate the missing-price check. A Timer-driven task
 * auto-scrolls the VIP feature carousel. While a sale is on, a CountDownTimer shows the time left
 * and rebuilds the offers when it ends.
 */
package applock.features.iap.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.about.AboutPolicyViewerAcitivity;
import applock.features.iap.adapter.PurchaseOfferAdapter;
import applock.features.iap.core.BillingConnectListener;
import applock.features.iap.core.IBilling;
import applock.features.iap.model.OfferModel;
import applock.features.iap.model.PuchaseInfo;
import applock.features.iap.sale.SaleHelper;
import applock.features.model.PremiumActiveEvent;
import applock.views.PickerLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import securitylock.fingerlock.pref.Prefs;

import unnamed.AnalyticsLogger;
import unnamed.AppLog;
import unnamed.BaseFragment;
import unnamed.FeatureAdapter;
import unnamed.NoopBuyProductListener;
import androidx.recyclerview.widget.PagerSnapHelper;
import unnamed.PlayBillingManager;
import unnamed.PurchaseCache;
import androidx.core.text.HtmlCompat;
import unnamed.ToastUtil;
import unnamed.VipFeatureAdapter;
import com.android.billingclient.api.BillingResult;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

public class PremiumFragment extends BaseFragment implements BillingConnectListener,
        PurchaseOfferAdapter.PurchaseCallback {
    @BindView(R.id.rv_purchase_offer)
    RecyclerView rvPurchaseOffer;
    @BindView(R.id.rv_feature)
    RecyclerView rvFeature;
    @BindView(R.id.rv_vip_feature)
    RecyclerView rvVipFeature;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_close_w)
    ImageView ivCloseW;
    @BindView(R.id.tv_sale_message)
    TextView tvSaleMessage;
    @BindView(R.id.tv_countdown_event)
    TextView tvCountdownEvent;
    @BindView(R.id.ll_header_normal)
    LinearLayout llHeaderNormal;
    @BindView(R.id.ll_header_sale)
    ConstraintLayout llHeaderCountdown;
    @BindView(R.id.iv_top_banner)
    ImageView ivTopBanner;
    @BindView(R.id.tv_policy_premium)
    TextView tvPolicyPremium;
    /**
     * Created by showProgressDialog and dismissed only in handleSubsResult, so it stays up until
     * the subscription query answers.
     */
    ProgressDialog loadingDialog;
    PurchaseOfferAdapter purchaseOfferAdapter;
    /**
     * Positions are fixed by buildPurchaseOffers: 0 is the monthly offer, 1 the yearly offer and 2
     * the lifetime offer; the apply methods index into it directly.
     */
    private List<OfferModel> offerModels = new ArrayList<>();
    /**
     * Set together in querySkus and cleared by their result handlers; checkBillingPrices does
     * nothing while either is still true.
     */
    boolean isSubsQuerying;
    boolean isInappQuerying;
    /**
     * Snapshot of SaleHelper.isEnableSale(); onResume compares it with the live value to decide
     * whether the offers must be rebuilt.
     */
    boolean isSaleActive;

    IBilling billing;
    /**
     * A cancelled java.util.Timer cannot take new tasks, so every restart replaces this field with
     * a fresh Timer after cancelling the old one.
     */
    Timer autoScrollTimer;
    PagerSnapHelper snapHelper;
    private Prefs prefs;
    /**
     * Shared by the scroll listener, which sets it to the carousel's centre item when scrolling
     * stops, and AutoScrollTask, which advances it by one each tick.
     */
    private int scrollPosition;
    private CountDownTimer saleCountdownTimer;
    /**
     * Set in onAttach and used throughout; onBtnPurchaseClicked casts it to Activity to launch the
     * billing flow.
     */
    private Context context;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_premium;
    }

    @Override
    public void initViews(View rootView) {
        // Relies on context having been set in onAttach.
        prefs = Prefs.getInstance(context);
        tvPolicyPremium.setText(HtmlCompat.fromHtml(getString(R.string.premium_policy), HtmlCompat.FROM_HTML_MODE_LEGACY));
        rvFeature.setAdapter(new FeatureAdapter(getContext()));
        // Read before buildPurchaseOffers, which chooses regular or sale SKU ids from this flag.
        isSaleActive = SaleHelper.isEnableSale();
        buildPurchaseOffers();
        // Must follow buildPurchaseOffers: the cached-price path calls the apply methods at once,
        // and they read offerModels by index and notify purchaseOfferAdapter.
        setupBilling();
        setupVipFeatureList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setupVipFeatureList() {
        // Each entry is a two-item list holding a drawable id then a string id, which
        // VipFeatureAdapter receives through setData.
        List<List<Integer>> vipFeatures = new ArrayList<>();
        vipFeatures.add(new ArrayList<>(Arrays.asList(R.drawable.ic_no_ads,
                R.string.no_ads)));
        vipFeatures.add(new ArrayList<>(Arrays.asList(R.drawable.ic_more_profile,
                R.string.more_profiles)));
        vipFeatures.add(new ArrayList<>(Arrays.asList(R.drawable.ic_unlimited_theme,
                R.string.unlimited_themes)));
        vipFeatures.add(new ArrayList<>(Arrays.asList(R.drawable.ic_all_features,
                R.string.all_features)));
        vipFeatures.add(new ArrayList<>(Arrays.asList(R.drawable.ic_vip_intruder,
                R.string.email_intrusder)));

        PickerLayoutManager pickerLayoutManager =
                new PickerLayoutManager(context, LinearLayoutManager.HORIZONTAL, false,
                        false, true);
        VipFeatureAdapter vipFeatureAdapter = new VipFeatureAdapter(context);
        vipFeatureAdapter.setData(vipFeatures);
        // The helper is kept across calls so the same instance is detached and re-attached instead
        // of a second helper being bound to the view.
        if (snapHelper == null) {
            snapHelper = new PagerSnapHelper();
        }
        // Attaching null first detaches the helper from any RecyclerView it was bound to before,
        // so the next call sets it up on the current view.
        snapHelper.attachToRecyclerView(null);
        snapHelper.attachToRecyclerView(rvVipFeature);
        rvVipFeature.setLayoutManager(pickerLayoutManager);
        rvVipFeature.setAdapter(vipFeatureAdapter);
        rvVipFeature.setHasFixedSize(true);
        rvVipFeature.setItemViewCacheSize(1000);
        rvVipFeature.setDrawingCacheEnabled(true);
        rvVipFeature.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvVipFeature.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                // Stops auto-scroll as soon as the user drags, so timer scrolls do not fight the
                // finger.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (autoScrollTimer != null) {
                        autoScrollTimer.cancel();
                    }
                }
                // When scrolling settles, auto-scroll resumes from the item now centred: first
                // tick after 1 s, then every 1 s.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPosition =
                            ((PickerLayoutManager) recyclerView.getLayoutManager()).getCenterPosition();
                    if (autoScrollTimer != null) {
                        autoScrollTimer.cancel();
                    }

                    autoScrollTimer = new Timer();
                    autoScrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 1000, 1000);
                }
            }
        });
        // Starts in the middle of the int range (1073741823); AutoScrollTask counts up from here
        // and wraps before overflow.
        scrollPosition = Integer.MAX_VALUE / 2;
        rvVipFeature.smoothScrollToPosition(scrollPosition);
    }

    private void setupBilling() {
        billing = PlayBillingManager.instance;
        // Registered with the shared billing manager. On success it marks the user premium,
        // broadcasts PremiumActiveEvent, and records the purchase that matches the selected offer.
        // Any exception inside is caught and printed.
        billing.addBuyProductListener(new NoopBuyProductListener() {
            @Override
            public void onBuySuccess(List<Purchase> purchases) {
                try {
                    prefs.setActiveUserPremium(true);
                    EventBus.getDefault().post(new PremiumActiveEvent(true));
                    Toast.makeText(context, R.string.restore_message_success, Toast.LENGTH_SHORT).show();
                    FirebaseAnalytics.getInstance(context).logEvent("SUBS_SUCCESS", new Bundle());
                    showHappyVipDialog();
                    // The selected offer is taken as the product just bought; if none is selected
                    // or purchases is null, nothing is cached.
                    OfferModel offer = findSelectedOffer();
                    if (offer == null || purchases == null) return;

                    // Only the first purchase whose SKU list contains the selected offer's subKey
                    // is saved; its price is left unset when the offer has no SkuDetails yet.
                    for (Purchase purchase : purchases) {
                        if (purchase.getSkus().contains(offer.subKey)) {
                            PuchaseInfo puchaseInfo = new PuchaseInfo();
                            if (offer.skuDetails != null) {
                                puchaseInfo.setPrice(offer.skuDetails.getPrice());
                            }
                            puchaseInfo.setType(offer.type);
                            puchaseInfo.setPurchaseTime(purchase.getPurchaseTime());

                            PurchaseCache.savePurchaseInfo(puchaseInfo);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When a connection has to be started, prices come later through onBillingSetupFinished,
        // then querySkus.
        boolean isNeedQuery = connectBillingIfNeeded();
        if (isNeedQuery) {
            AppLog.logDebug("isNeedQuery");
        } else {
            AppLog.logDebug("no need");
            // Already connected: the manager's current SKU list is applied to both the
            // subscription and in-app offers, and each apply method picks out only the ids it
            // knows.
            List<SkuDetails> skuDetailsList = billing.getSkuDetailsList();
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                AppLog.logDebug("add price");
                applySubsSkuDetails(skuDetailsList);
                applyInappSkuDetails(skuDetailsList);
            } else {
                AppLog.logDebug("SKU is empty");
                // No cached details means no prices can be shown, so the error dialog is offered
                // at once instead of querying.
                showBillingErrorDialog();
            }
        }
    }

    /**
     * START: Build purchase offer
     */

    private void buildPurchaseOffers() {
        try {
            // Replaces the list and, below, the adapter, so rebuilt offers start without prices
            // until an apply method runs again.
            offerModels = new ArrayList<>();
            OfferModel model;
            // 이달의 VIP
            model = new OfferModel("sub_one_month_new");
            // type values 2, 3 and 4 mark monthly, yearly and lifetime; the type is stored in the
            // saved PuchaseInfo on purchase.
            model.type = 2;
            model.isSale = false;
            offerModels.add(model);
            // 일년의 VIP
            if (isSaleActive) {
                model = new OfferModel("sub_one_year_new_sale20");
                model.savedTitle = "Flash Sale 20%";
                model.isSale = true;
            } else {
                model = new OfferModel("sub_one_year_new");
            }
            model.type = 3;
            // The yearly offer is the default selection, and both findSelectedOffer and the
            // purchase button use it unless the adapter changes the selection.
            model.isSelected = true;
            // Overwrites the flag set in the branch above with the live sale state.
            model.isSale = SaleHelper.isEnableSale();
            offerModels.add(model);
            // 평생 VIP
            if (isSaleActive) {
                model = new OfferModel("one_time_purchase_new40");
                model.savedTitle = "40% OFF";
                model.isSale = true;
            } else {
                model = new OfferModel("one_time_purchase_new");
            }
            model.type = 4;
            model.isSale = SaleHelper.isEnableSale();
            offerModels.add(model);
            rvPurchaseOffer.setLayoutManager(new LinearLayoutManager(context));
            purchaseOfferAdapter = new PurchaseOfferAdapter(context, offerModels);
            purchaseOfferAdapter.setCallback(this);
            rvPurchaseOffer.setAdapter(purchaseOfferAdapter);

            // Exactly one header is visible: the countdown header during a sale, the normal header
            // otherwise.
            llHeaderCountdown.setVisibility(isSaleActive ? View.VISIBLE : View.GONE);
            llHeaderNormal.setVisibility(isSaleActive ? View.GONE : View.VISIBLE);
            if (isSaleActive) {
                System.out.println("jdoe + " + SaleHelper.currSaleCaching.bannerUrl);
                // Loads the sale banner from the cached sale's URL; if loading fails, Glide hands
                // onLoadFailed the error drawable given here, which is then shown.
                Glide.with(context)
                        .asBitmap()
                        .load(SaleHelper.currSaleCaching.bannerUrl)
                        .error(R.drawable.premium_header_banner_40)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                ivTopBanner.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ivTopBanner.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                // Runs only for a sale; startSaleCountdown may itself turn the sale off and call
                // back into this method with isSaleActive false, which stops the recursion.
                startSaleCountdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * END
     */

    /**
     * START: Subscription Data Handling
     */

    private void querySkus() {
        // Both flags are raised before either query starts, so the first handler to return cannot
        // pass checkBillingPrices while the other is still pending.
        isSubsQuerying = true;
        isInappQuerying = true;
        // The two queries run independently and may answer in either order; each handler applies
        // only its own product type.
        billing.querySkuDetails(BillingClient.SkuType.SUBS, (billingResult, skuDetailList) -> {
            handleSubsResult(billingResult, skuDetailList);
        });

        // Kiểm tra mua vĩnh viễn
        billing.querySkuDetails(BillingClient.SkuType.INAPP, (billingResult, skuDetailList) -> {
            handleInappResult(billingResult, skuDetailList);
        });
    }

    private void applySubsSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            AppLog.logDebug("SKU is empty");
            return;
        }
        // Index 1 is the yearly offer, whatever the variable name says.
        OfferModel twoYearsModel = offerModels.get(1);
        try {
            long monthPriceMicros = 0;
            long yearPriceMicros = 0;
            SkuDetails monthSkuDetail = null;
            SkuDetails yearSkuDetail = null;
            SkuDetails twoYearSkuDetail = null;
            // Outside a sale the yearly offer's subKey equals "sub_one_year_new", so the earlier
            // branch takes it and twoYearSkuDetail stays null; only a sale subKey fills the last
            // branch.
            for (SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.getSku();
                if (TextUtils.equals(sku, "sub_one_month_new")) {
                    monthSkuDetail = skuDetails;
                } else if (TextUtils.equals(sku, "sub_one_year_new")) {
                    yearSkuDetail = skuDetails;
                } else if (TextUtils.equals(twoYearsModel.subKey, sku)) {
                    twoYearSkuDetail = skuDetails;
                }
            }
            if (monthSkuDetail != null) {
                OfferModel monthModel = offerModels.get(0);
                monthModel.defaultPrice = monthSkuDetail.getPrice();
                monthModel.displayPrice = monthSkuDetail.getPrice();
                monthModel.skuDetails = monthSkuDetail;
                monthPriceMicros = monthSkuDetail.getPriceAmountMicros();
            }
            // defaultPrice always comes from the regular yearly SKU, even during a sale, which is
            // the value checkBillingPrices requires.
            if (yearSkuDetail != null) {
                twoYearsModel.defaultPrice = yearSkuDetail.getPrice();
                twoYearsModel.displayPrice = yearSkuDetail.getPrice();
                yearPriceMicros = yearSkuDetail.getPriceAmountMicros();
            }
            // Sale case: the sale SKU supplies the shown price and the SkuDetails used to buy,
            // while defaultPrice keeps the regular price.
            if (twoYearSkuDetail != null) {
                twoYearsModel.displayPrice = twoYearSkuDetail.getPrice();
                twoYearsModel.skuDetails = twoYearSkuDetail;
            } else {
                String save = getString(R.string.most_popular) +
                        " - " + getString(R.string.save);
                // Example: month 4,990,000 micros and year 29,990,000 micros give 29.99/12 =
                // 2.499, which is 50.08% of 4.99; this rounds to 50, so the label ends with "50%".
                int percentSaved = calculateDiscountPercent(monthPriceMicros,
                        yearPriceMicros);
                save += " " + percentSaved + "%";
                twoYearsModel.savedTitle = save;
                twoYearsModel.skuDetails = yearSkuDetail;
            }
            onClickPurchaseOffer(twoYearsModel);
            purchaseOfferAdapter.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cập nhật cho billing
        try {
            // Adds the received details to the list billing.getSkuDetailsList() returns, skipping
            // any already in it by equals; a null list throws inside the try and is only printed.
            List<SkuDetails> skuDetailsList1 = billing.getSkuDetailsList();
            if (!skuDetailsList1.isEmpty()) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (!skuDetailsList1.contains(skuDetails)) {
                        skuDetailsList1.add(skuDetails);
                    }
                }
            } else {
                skuDetailsList1.addAll(skuDetailsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyInappSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            AppLog.logDebug("SKU is empty");
            return;
        }
        // Index 2 is the lifetime offer.
        OfferModel vipOffer = offerModels.get(2);
        SkuDetails vipSkuDetails = null;
        SkuDetails saleSkuDetails = null;
        try {
            for (SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.getSku();
                // As with the yearly offer, outside a sale the subKey is the regular id, so only
                // this branch matches and saleSkuDetails stays null.
                if (TextUtils.equals(sku, "one_time_purchase_new")) {
                    vipSkuDetails = skuDetails;
                } else if (TextUtils.equals(vipOffer.subKey, sku)) {
                    saleSkuDetails = skuDetails;
                }
            }
            if (vipSkuDetails != null) {
                vipOffer.defaultPrice = vipSkuDetails.getPrice();
                vipOffer.displayPrice = vipSkuDetails.getPrice();
                vipOffer.skuDetails = vipSkuDetails;
            }
            // During a sale the sale SKU overrides the shown price and the SkuDetails to buy,
            // while defaultPrice stays the regular lifetime price.
            if (saleSkuDetails != null) {
                vipOffer.displayPrice = saleSkuDetails.getPrice();
                vipOffer.skuDetails = saleSkuDetails;
            }
            purchaseOfferAdapter.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Cập nhật cho billing
            List<SkuDetails> skuDetailsList1 = billing.getSkuDetailsList();
            if (!skuDetailsList1.isEmpty()) {
                // Loại bỏ những skd đã tồn tại
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (!skuDetailsList1.contains(skuDetails)) {
                        skuDetailsList1.add(skuDetails);
                    }
                }
            } else {
                skuDetailsList1.addAll(skuDetailsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSubsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        //Process the result
        AppLog.logDebug("billingResult: " + billingResult.getResponseCode());
        // The response code is only logged; the list is applied whatever the code, and a null or
        // empty list is ignored by applySubsSkuDetails.
        isSubsQuerying = false;

        applySubsSkuDetails(skuDetailsList);
        // Only the subscription result closes the waiting dialog, so it can close before the
        // in-app prices arrive.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        checkBillingPrices();
    }

    private void handleInappResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        //Process the result
        isInappQuerying = false;
        AppLog.logDebug("billingResult: " + billingResult.getResponseCode());

        applyInappSkuDetails(skuDetailsList);

        checkBillingPrices();
    }

    /**
     * Check that all purchase items contain prices or not
     */
    private void checkBillingPrices() {
        // Waits until both queries have answered, so the check runs once per querySkus round.
        if (isSubsQuerying || isInappQuerying) {
            return;
        }
        // Kiểm tra xem tất cả có price k
        for (OfferModel offerModel : offerModels) {
            // Any offer still lacking its regular price triggers the error dialog once; a missing
            // sale price alone does not, since only defaultPrice is checked.
            if (TextUtils.isEmpty(offerModel.defaultPrice)) {
                // Show billing error if needed
                showBillingErrorDialog();
                return;
            }
        }
    }

    /**
     * START: Helper method
     */

    private void finishActivity() {
        if (getLifecycleActivity() != null) {
            getLifecycleActivity().finish();
        }
    }

    private OfferModel findSelectedOffer() {
        for (OfferModel offerModel : offerModels) {
            // Returns the first selected offer and skips null entries; null when none is selected.
            if (offerModel == null) {
                continue;
            }

            if (offerModel.isSelected) {
                return offerModel;
            }
        }

        return null;
    }

    private void showRestoreResult(boolean isSuccess) {
        int message = isSuccess ? R.string.restore_message_success : R.string.restore_message_fail;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        // A failed restore also writes false, so the premium flag follows the latest restore
        // result.
        prefs.setActiveUserPremium(isSuccess);
        EventBus.getDefault().post(new PremiumActiveEvent(isSuccess));
    }

    /**
     * Show a progress dialog
     */
    private void showProgressDialog() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.waiting));
        loadingDialog.show();
    }

    private boolean connectBillingIfNeeded() {
        // needStartConnection receives this fragment as the listener, which is how
        // onBillingSetupFinished and onBillingServiceDisconnected get called.
        boolean isNeedConnect = billing.needStartConnection(this);
        if (isNeedConnect) {
            // Show a dialog to block customer interaction
            showProgressDialog();
        }

        return isNeedConnect;
    }

    private void showBillingErrorDialog() {
        // Users already marked premium never see the billing error dialog.
        if (Prefs.getInstance(getContext()).isActiveUserPremium()) {
            // User is purchased premium before
            return;
        }
        View view = View.inflate(getContext(), R.layout.dialog_error_billing, null);
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Not cancelable, so only the reload and go-home buttons close it.
        dialog.setCancelable(false);
        view.findViewById(R.id.ll_cta_reload_billing).setOnClickListener(v -> onReloadBillingClick(dialog, v));
        view.findViewById(R.id.tv_go_home).setOnClickListener(v -> onGoHomeClick(dialog, v));
        dialog.create();
        Window window = dialog.getWindow();
        if (window != null) {
            dialog.show();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * END
     */

    /**
     * START: Callback methods
     */

    @Override
    public void onClickPurchaseOffer(OfferModel offerModel) {
    }

    @Override
    public void onBillingSetupFinished() {
        // Prices are queried only once the billing connection is set up.
        querySkus();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A store that can't be reached answers before the waiting dialog shows: querying after it
        // gets no prices, which ends in the billing error dialog.
        rvPurchaseOffer.post(this::querySkus);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sale may have started or ended while the screen was in the background; the offers
        // are rebuilt only when that state changed.
        if (isSaleActive != SaleHelper.isEnableSale()) {
            isSaleActive = SaleHelper.isEnableSale();
            buildPurchaseOffers();
        }
        // onPause cancels the timer, so resuming always needs a fresh Timer.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        autoScrollTimer = new Timer();
        autoScrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 1000, 1000);
    }

    /**
     * END
     */

    /**
     * START: Button click handler
     */

    @OnClick({R.id.iv_close, R.id.iv_close_w})
    public void onClose() {
        if (getLifecycleActivity() != null) {
            getLifecycleActivity().finish();
        }
    }

    @OnClick(R.id.ll_cta_purchase)
    public void onBtnPurchaseClicked() {
        // With no network the purchase is not started and a toast is shown instead.
        if (AnalyticsLogger.isNetworkAvailable(context)) {
            AnalyticsLogger.logEvent(getContext(), "premium_btn_purchase");
            if (offerModels == null || offerModels.isEmpty()) {
                return;
            }
            for (OfferModel offerModel : offerModels) {
                if (offerModel == null) {
                    continue;
                }

                // Buys the first selected offer only, using its subKey as the product id.
                if (offerModel.isSelected) {
                    billing.buyProduct((Activity) context, offerModel.subKey);
                    break;
                }
            }
        } else {
            String message = context.getString(securitylock.fingerlock.R.string.network_not_connect);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_policy_premium)
    public void onTvPolicyPremiumClicked() {
        startActivity(new Intent(context, AboutPolicyViewerAcitivity.class));
    }

    @OnClick(R.id.tv_restore_purchase)
    public void onTvRestorePurchaseClicked() {
        if (AnalyticsLogger.isNetworkAvailable(context)) {
            AnalyticsLogger.logEvent(getContext(), "btn_restore");
            // The billing manager's current purchase state decides the result; this method starts
            // no new query.
            boolean isActived = PlayBillingManager.instance.isPurchase();
            showRestoreResult(isActived);

            PuchaseInfo puchaseInfo = PurchaseCache.getPurchaseInfo();
            if (puchaseInfo != null) {
                PurchaseCache.savePurchaseInfo(puchaseInfo);
            }

            if (isActived) {
                showHappyVipDialog();
            }
        } else {
            String message = context.getString(securitylock.fingerlock.R.string.network_not_connect);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void onReloadBillingClick(Dialog dialog, View view) {
        dialog.dismiss();
        // Kiểm tra trạng thái kết nối đến GG billing
        boolean isNeedQuery = connectBillingIfNeeded();
        if (isNeedQuery) {
            AppLog.logDebug("isNeedQuery");
        } else {
            // Bắt đầu cập nhật giá một lần nữa
            showProgressDialog();
            querySkus();
        }
    }

    private void onGoHomeClick(Dialog dialog, View view) {
        dialog.dismiss();
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * END
     */

    /**
     * Tính toán %nằm gói 1 năm so với gói tháng
     */
    public int calculateDiscountPercent(float monthPriceMicros, float yearPriceMicros) {
        // The long micros are widened to float, the yearly price per month is taken as a
        // percentage of the monthly price, and the result is rounded. A month price of 0 makes the
        // division non-finite, and Math.round maps NaN to 0 and positive infinity to
        // Integer.MAX_VALUE.
        return 100 - Math.round(yearPriceMicros / 12 * 100 / monthPriceMicros);
    }

    /**
     * START: Inner class
     */

    class AutoScrollTask extends TimerTask {

        private void scrollToNextPosition() {
            // Wraps from Integer.MAX_VALUE back to the middle plus one (1073741824) so the
            // increment cannot overflow.
            if (scrollPosition == Integer.MAX_VALUE) {
                scrollPosition = Integer.MAX_VALUE / 2;
                scrollPosition++;
            } else {
                scrollPosition++;
            }
            if (rvVipFeature != null) {
                rvVipFeature.smoothScrollToPosition(scrollPosition);
            }
        }

        @Override
        public void run() {
            try {
                // TimerTask.run executes on the Timer's background thread, so the RecyclerView is
                // scrolled on the UI thread; a null activity after detach throws here and is
                // caught.
                getLifecycleActivity().runOnUiThread(() -> scrollToNextPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * END
     */

    /**
     * START: Countdown event
     */

    private void startSaleCountdown() {
        // Milliseconds left until the cached sale's end time.
        long remain = SaleHelper.currSaleCaching.getEndTime() - System.currentTimeMillis();
        // An already-expired sale is switched off and the offers are rebuilt in their regular
        // form; a remainder of exactly 0 still starts the timer, which then finishes at once.
        if (remain < 0) {
            isSaleActive = false;
            buildPurchaseOffers();
            ToastUtil.showToast(getContext(), getString(R.string.end_sale));
            return;
        }
        // A custom sale title gets " - " appended, presumably to run into the countdown text; an
        // empty title falls back to the default string resource.
        tvSaleMessage.setText(TextUtils.isEmpty(SaleHelper.currSaleCaching.title) ?
                getString(R.string.event_countdownt_title) :
                SaleHelper.currSaleCaching.title + " - ");
        // Cancels any earlier countdown so only one timer updates the text and rebuilds the
        // offers.
        if (saleCountdownTimer != null) {
            saleCountdownTimer.cancel();
            saleCountdownTimer = null;
        }
        // Ticks once a second for the remaining time; each tick writes the formatted time left.
        saleCountdownTimer = new CountDownTimer(remain, 1000) {
            @Override
            public void onFinish() {
                // Re-reads the sale state instead of forcing false; if SaleHelper still reports a
                // sale, buildPurchaseOffers starts a new countdown from the cached end time.
                isSaleActive = SaleHelper.isEnableSale();
                buildPurchaseOffers();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (tvCountdownEvent != null) {
                    tvCountdownEvent.setText(AnalyticsLogger.formatCountdown(millisUntilFinished));
                }
            }
        };
        saleCountdownTimer.start();
    }

    private void showHappyVipDialog() {
        // finishActivity is passed to the dialog as its callback.
        HappyVipDialog
                .create(context, this::finishActivity)
                .show();
    }

    /**
     * END
     */
}
