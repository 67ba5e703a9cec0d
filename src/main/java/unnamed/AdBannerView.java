/*
 * Shows one banner ad inside a RelativeLayout and chooses, per placement, between an AdMob AdView
 * and a Unity BannerView. Attaching to a window calls loadAd. It hides the view when ads are not
 * allowed, the app is pro, or the placement config is inactive. Otherwise it clears old children
 * and picks a network. An AdMob load failure hides the view and falls back to loadUnityBanner,
 * whose unityLoading flag stops a second Unity banner from being started. Subclasses supply the
 * AdMob unit id, the Unity id and the placement key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import applock.ads.ModelConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public abstract class AdBannerView extends RelativeLayout {
    /**
     * Set on the first loadUnityBanner call and not cleared anywhere in this class, so each
     * instance requests at most one Unity banner.
     */
    public boolean unityLoading;

    public abstract String getAdMobId();

    public abstract String getPlacement();

    public abstract String getUnityId();

    public AdBannerView(Context context) {
        super(context);
        this.unityLoading = false;
    }

    /**
     * Builds an anchored adaptive size from the screen width in dp: widthPixels divided by
     * density, truncated to int. For example, 1080 px at density 2.75 gives 392. The context must
     * be an Activity, or the cast throws ClassCastException.
     */
    private AdSize getAdSize() {
        Activity activity = (Activity) getContext();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    public void loadAd() {
        try {
            // Each gate hides the view with GONE (8) and returns before any request is made.
            if (!AnalyticsLogger.isAdAllowed(getContext()) || AppConfig.getInstance().isProVersion()) {
                setVisibility(8);
                return;
            }
            ModelConfig placementConfig = AdConfigManager.getInstance().getPlacementConfig(getPlacement());
            if (!placementConfig.isActive()) {
                setVisibility(8);
                return;
            }
            // Clears any banner left by an earlier load so that repeated attaches do not stack ad
            // views.
            removeAllViews();
            // An empty network name or "unity" goes straight to Unity without checking the AdMob
            // settings.
            if (TextUtils.isEmpty(placementConfig.getAn()) || placementConfig.getAn().equals("unity")) {
                loadUnityBanner();
                return;
            }
            // Fall back to Unity when AdMob is disabled or has no unit id.
            if (!placementConfig.isEnableAdMob() || TextUtils.isEmpty(getAdMobId())) {
                loadUnityBanner();
                return;
            }
            BaseAdView adView = new AdView(getContext());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    try {
                        AdBannerView.this.setVisibility(8);
                        AppLog.logInfo("error: " + loadAdError.getMessage());
                        // removeAllViews is not called first, so the AdMob view stays a child and
                        // the Unity banner is added beside it in the same layout.
                        AdBannerView.fallbackToUnity(AdBannerView.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            String adMobId = getAdMobId();
            AppLog.logDebug("id: " + adMobId);
            adView.setAdUnitId(adMobId);
            AdRequest adRequestBuild = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            // Added with MATCH_PARENT width and WRAP_CONTENT height before the size and request
            // are applied.
            addView(adView, new RelativeLayout.LayoutParams(-1, -2));
            adView.setAdSize(adSize);
            adView.loadAd(adRequestBuild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadUnityBanner() {
        // Blocks duplicate Unity requests; a repeat call only logs.
        if (this.unityLoading) {
            AppLog.logDebug("Load ...!");
            return;
        }
        this.unityLoading = true;
        // Uses a dynamic size taken from the context; the cast again requires an Activity.
        BannerView bannerView = new BannerView((Activity) getContext(), getUnityId(), UnityBannerSize.getDynamicSize(getContext()));
        addView(bannerView, new RelativeLayout.LayoutParams(-1, -2));
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onBannerClick(BannerView bannerView2) {
                super.onBannerClick(bannerView2);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView2, BannerErrorInfo bannerErrorInfo) {
                try {
                    super.onBannerFailedToLoad(bannerView2, bannerErrorInfo);
                    // A Unity failure hides the view, and no further fallback follows.
                    AdBannerView.this.setVisibility(8);
                    AppLog.logInfo("error: " + bannerErrorInfo.errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bannerView.load();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach to a window starts a new load.
        loadAd();
    }

    @Override
    public void onVisibilityAggregated(boolean z) {
        super.onVisibilityAggregated(z);
        // Pro status is checked again each time the view becomes visible, and the banner is hidden
        // if the app is pro.
        if (z && AppConfig.getInstance().isProVersion()) {
            setVisibility(8);
        }
    }

    /**
     * Static entry that the AdMob failure listener uses to start the Unity banner on the given
     * view.
     */
    public static void fallbackToUnity(AdBannerView adBannerView) {
        adBannerView.loadUnityBanner();
    }
}
