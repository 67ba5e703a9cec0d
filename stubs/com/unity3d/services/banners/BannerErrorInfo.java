// Stand-in for com.unity3d.services.banners.BannerErrorInfo (Unity Ads SDK).
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorMessage;
}
