package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Event logging (handed to FirebaseAnalytics) plus the small app helpers the screens share:
 * network and version checks, Gson lists, store and settings intents, countdown text.
 */
public class AnalyticsLogger {

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }

    public static void logFeedback(Context context, String feedback) {
        Bundle params = new Bundle();
        params.putString("feedback", feedback);
        FirebaseAnalytics.getInstance(context).logEvent("feedback", params);
    }

    public static void onFeedback(Context context, String feedback) {
        logFeedback(context, feedback);
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isLoggingEnabled() {
        return false;
    }

    /**
     * Ads are only requested while online.
     */
    public static boolean isAdAllowed(Context context) {
        return isConnected(context);
    }

    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    /**
     * The installed version code, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into a modifiable list.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, clazz)));
    }

    public static <T> List<T> fromJson(String json, Class<T[]> clazz) {
        return fromJsonArray(json, clazz);
    }

    /**
     * Opens the app's store page, in the store app when there is one.
     */
    public static void openRateOnStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    public static void rateApp(Context context) {
        openRateOnStore(context);
    }

    /**
     * A rating at or above the threshold sends the user to the store page.
     */
    public static void onHighRating(Context context) {
        logEvent(context, "rate_high");
        openRateOnStore(context);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Formats the time left as hours, minutes and seconds, e.g. 90061000 ms gives "25:01:01".
     */
    public static String formatCountdown(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
