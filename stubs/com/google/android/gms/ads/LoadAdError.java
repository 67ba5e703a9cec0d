// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK).
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() {
        return "";
    }
}
