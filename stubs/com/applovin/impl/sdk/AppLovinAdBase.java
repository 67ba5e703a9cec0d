// Stand-in for the AppLovin SDK's AppLovinAdBase (AppLovin is not served), queued by the library copy AdQueue: plain.
package com.applovin.impl.sdk;

public class AppLovinAdBase {
}
