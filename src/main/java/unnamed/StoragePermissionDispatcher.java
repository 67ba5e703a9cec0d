/*
 * Static glue between BackgroundManagerActivity and the runtime permission API. requestWithCheck
 * either goes ahead at once or starts the system request. The activity must pass its
 * onRequestPermissionsResult here so that the result is routed back to one of its callbacks.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import applock.features.theme.BackgroundManagerActivity;

/**
 * Read-storage request of BackgroundManagerActivity, in the PermissionsDispatcher way: granted
 * opens the gallery picker, denied asks again, denied for good offers the app settings.
 */
public class StoragePermissionDispatcher {
    /**
     * Results that carry any other request code are ignored, so this code must not clash with the
     * activity's other requests.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static void requestWithCheck(BackgroundManagerActivity target) {
        if (ContextCompat.checkSelfPermission(target, PERMISSION_STORAGE[0]) == PackageManager.PERMISSION_GRANTED) {
            target.openCustomWallpaper();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    public static void onRequestPermissionsResult(BackgroundManagerActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.openCustomWallpaper();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.requestGalleryPermission();
        } else {
            target.retryGalleryPermission();
        }
    }
}
