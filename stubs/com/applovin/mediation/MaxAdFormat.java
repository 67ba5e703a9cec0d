// Stand-in for the AppLovin SDK's MaxAdFormat (AppLovin is not served), returned by the library copy AdViewUtils: plain.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();
    public static final MaxAdFormat LEADER = new MaxAdFormat();
}
