package applock.ads.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import applock.ads.ModelConfig;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import unnamed.AdConfigManager;
import unnamed.AppConfig;
import unnamed.AppLog;
import androidx.core.content.ContextCompat;

/**
 * Holds at most one AdMob native ad for the placement a subclass names. The listener hears about
 * every finished request, whatever its outcome.
 */
public abstract class AdMobNativeAd {
    public boolean loading = false;
    public NativeAd nativeAd;
    public NativeAdLoading loadingListener;

    private void setLoadedAd(NativeAd ad) {
        this.nativeAd = ad;
        this.loading = false;
    }

    public boolean isAdLoaded() {
        return this.nativeAd != null;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Starts a new request. It drops the reference to any earlier ad first, so isAdLoaded() is
     * false until a new ad arrives, even when the placement turns out to be disabled. Pro users
     * never load.
     */
    public void loadAd2(Context context) {
        if (AppConfig.getInstance().isProVersion()) {
            return;
        }
        this.nativeAd = null;
        AppLog.logMessage("Load: " + this.getPlacement());
        ModelConfig config = AdConfigManager.getInstance().getPlacementConfig(this.getPlacement());
        if (config != null && config.isActive()) {
            // An active placement with AdMob switched off returns here without marking loading.
            if (!config.isEnableAdMob()) {
                return;
            }

            String nativeAdUnitId = this.getAdUnitId();
            // No request is made without a unit id, and loading keeps its previous value.
            if (TextUtils.isEmpty(nativeAdUnitId)) {
                return;
            } else {
                AdLoader adLoader = (new AdLoader.Builder(context, nativeAdUnitId)
                        .forNativeAd(adLoaded -> {
                            setLoadedAd(adLoaded);
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        AdMobNativeAd.this.loading = false;
                        AppLog.logDebug(error.getMessage());

                        // The listener is also told on failure, so it has to check isAdLoaded() to
                        // know whether anything can be shown.
                        if (AdMobNativeAd.this.loadingListener != null) {
                            AdMobNativeAd.this.loadingListener.onAdLoadComplete();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdMobNativeAd.this.loading = false;

                        if (AdMobNativeAd.this.loadingListener != null) {
                            AdMobNativeAd.this.loadingListener.onAdLoadComplete();
                        }
                    }
                })).build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
            // Set after loadAd() returns. The callbacks above clear it when the request finishes.
            this.loading = true;
        } else {
            AppLog.logDebug("Disable native edit!");
        }
    }

    public void setLoadingListener(NativeAdLoading loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Key for this ad's config in AdConfigManager, also used in log messages.
     */
    public abstract String getPlacement();

    /**
     * Replaces whatever the container holds with the current ad. Without an ad, or for pro users,
     * the container is left untouched. Exceptions after the container is cleared are only printed,
     * which can leave it empty.
     */
    public void showNativeAd(ViewGroup containerView, boolean isBanner) {
        try {
            if (containerView == null || nativeAd == null
                    || AppConfig.getInstance().isProVersion()) {
                return;
            }

            containerView.removeAllViews();
            if (isBanner) {
                inflateBannerView(containerView);
            } else {
                inflateAdView(containerView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the ad through the SDK. Afterwards isAdLoaded() is false and showNativeAd() does
     * nothing until another load.
     */
    public void destroyAd() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }

        this.loading = false;
    }

    /**
     * An empty value makes loadAd2 skip the request.
     */
    public abstract String getAdUnitId();

    public final void inflateBannerView(ViewGroup parentView) {
        try {
            Context context = parentView.getContext();
            // Inflated with no parent, so the layout params passed to addView below set the size:
            // full width, content height.
            View adView = LayoutInflater.from(context).inflate(R.layout.native_banner_admob_view, null, false);

            // Locate the view for the ad.
            NativeAdView nativeAdView = adView.findViewById(R.id.native_ad_view);

            int bgColor = ContextCompat.getColor(context, com.tapon.ds.R.color.transparent);
            TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title),
                    adSubtitle = nativeAdView.findViewById(R.id.native_ad_social_context);
            Button callToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
            ImageView adIcon = nativeAdView.findViewById(R.id.native_icon);

            adTitle.setText(nativeAd.getHeadline());
            adSubtitle.setText(nativeAd.getBody());
            adSubtitle.setBackgroundColor(bgColor);
            // Falls back to a local string when the ad gives no call-to-action text.
            callToAction.setText(TextUtils.isEmpty(nativeAd.getCallToAction()) ? context.getString(R.string.exit_ads_cta) : nativeAd.getCallToAction());
            callToAction.setBackgroundTintList(ContextCompat.getColorStateList(context, securitylock.fingerlock.R.color.selector_color_list_ad_cta));

            NativeAd.Image icon = nativeAd.getIcon();
            adIcon.setBackgroundResource(com.tapon.ds.R.color.transparent);

            // A missing icon or drawable hides the icon view rather than leaving a blank square.
            if (icon == null || icon.getDrawable() == null) {
                adIcon.setVisibility(View.GONE);
            } else {
                adIcon.setImageDrawable(icon.getDrawable());
            }

            nativeAdView.setHeadlineView(adTitle);
            nativeAdView.setCallToActionView(callToAction);
            nativeAdView.setBodyView(adSubtitle);
            nativeAdView.setIconView(adIcon);
            // Called after the asset views are registered, so the ad binds to those views.
            nativeAdView.setNativeAd(nativeAd);

            parentView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            this.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void inflateAdView(ViewGroup adContainer) {
        try {
            View adView = LayoutInflater.from(adContainer.getContext())
                    .inflate(R.layout.native_admob_view, null, false);

            // Locate the view for the ad.
            NativeAdView nativeAdView = adView.findViewById(R.id.native_ad_view);

            nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

            // Populate the nativeAdView with the ad assets.
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            MediaView mediaView = nativeAdView.getMediaView();
            mediaView.setMediaContent(nativeAd.getMediaContent());

            // A missing body or call to action becomes INVISIBLE and keeps its space, so the
            // layout does not shift. A missing icon is GONE.
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // Comes after all asset views are set, so the ad binds to them.
            nativeAdView.setNativeAd(nativeAd);
            adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per finished request, on success and on failure alike.
     */
    public interface NativeAdLoading {
        void onAdLoadComplete();
    }
}
