// Stand-in for com.facebook.ads.AudienceNetworkAds (Meta Audience Network SDK): initializes nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
