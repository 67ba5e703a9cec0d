/*
 * Contract supplying ad setup values: name prefix, support email, Context, debug and pro flags,
 * folder name and SDK app IDs.
 */
package applock.ads;

import android.content.Context;

public interface IDefaultConfig {
    String getPrefixName();

    String getEmailSupport();

    Context getContext();

    boolean isDebugMode();

    String getIronsourceAppId();

    String getAppLovinAppId();

    String getUnityAppId();

    String getFolderName();

    boolean isProVersion();
}
