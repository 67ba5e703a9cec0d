/*
 * Contract for device-specific permission handling. It covers checking and requesting overlay and
 * usage-stats access, reporting auto-start and recents-task support, and naming a JSON file.
 */
package securitylock.fingerlock.core.rom.impl;

import android.content.Context;

public interface IRom {
    void requestPermission(Context context);


    boolean getPermission(Context context);


    void setPermission(Context context);


    boolean isLollipop();


    boolean isAllowAutoStartPermission();


    boolean isAllowRecentsTaskPermission();


    boolean canDrawOverlays(Context context);


    boolean checkPermissionGranted(Context context);


    boolean checkNotDrawOverlays(Context context);


    String getFileJsonName();


    boolean hasUsageStats(Context context);

    void requestUsageStatsPermission(Context context);

}
