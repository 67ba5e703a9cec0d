// Stand-in for the AppLovin SDK's StringUtils (AppLovin is not served), called by the library copy AdViewUtils.
package com.applovin.impl.sdk.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }
}
