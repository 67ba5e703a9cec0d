// Stand-in for com.unity3d.services.banners.UnityBannerSize (Unity Ads SDK).
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }

    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize(0, 0);
    }
}
