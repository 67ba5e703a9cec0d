// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): no ad events are ever sent.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
