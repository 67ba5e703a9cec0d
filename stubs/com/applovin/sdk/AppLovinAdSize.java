// Stand-in for the AppLovin SDK's AppLovinAdSize (AppLovin is not served), parsed by the library copy AdViewUtils: plain, no size.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static AppLovinAdSize fromString(String size) {
        return null;
    }
}
