/*
 * Static helpers the fragment uses in two steps. A request method runs its entry at once when
 * every permission is held, and otherwise asks with its request code. The fragment must then pass
 * its onRequestPermissionsResult here, which maps the code back to the entry and picks one of
 * three follow-ups. The two codes keep the media vault and FK lock results apart.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import applock.features.fragments.AdvanceFragment;

/**
 * Storage permission requests of the Advance tab. A grant opens the entry that asked, a denial
 * shows its permission dialog again, and a permanent denial shows the dialog that leads to the app
 * settings.
 */
public class PermissionHelper {

    /**
     * Any request code other than these two is ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_MEDIA_VAULT = 0;
    private static final int REQUEST_FK_LOCK = 1;
    /**
     * The media vault needs read and write storage; FK lock needs only read.
     */
    private static final String[] MEDIA_VAULT_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] FK_LOCK_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static void requestMediaVaultPermission(AdvanceFragment target) {
        // One missing permission is enough to ask for the whole set again.
        if (hasPermissions(target, MEDIA_VAULT_PERMISSIONS)) {
            target.onClickMediaVault();
        } else {
            target.requestPermissions(MEDIA_VAULT_PERMISSIONS, REQUEST_MEDIA_VAULT);
        }
    }

    public static void requestFkLockPermission(AdvanceFragment target) {
        if (hasPermissions(target, FK_LOCK_PERMISSIONS)) {
            target.onClickFklock();
        } else {
            target.requestPermissions(FK_LOCK_PERMISSIONS, REQUEST_FK_LOCK);
        }
    }

    public static void onRequestPermissionsResult(AdvanceFragment target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_MEDIA_VAULT) {
            // Counts as granted only if every result in the array is granted.
            if (isGranted(grantResults)) {
                target.onClickMediaVault();
            } else if (shouldShowRationale(target, MEDIA_VAULT_PERMISSIONS)) {
                target.showMediaVaultPermissionDialog();
            } else {
                target.forceMediaVaultPermissionDialog();
            }
        } else if (requestCode == REQUEST_FK_LOCK) {
            if (isGranted(grantResults)) {
                target.onClickFklock();
            } else if (shouldShowRationale(target, FK_LOCK_PERMISSIONS)) {
                target.showFkLockPermissionDialog();
            } else {
                target.forceFkLockPermissionDialog();
            }
        }
    }

    private static boolean hasPermissions(AdvanceFragment target, String[] permissions) {
        for (String permission : permissions) {
            // requireContext throws when the fragment is not attached, so this must be called only
            // while the fragment is attached.
            if (ContextCompat.checkSelfPermission(target.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(int[] grantResults) {
        // An empty result array, which Android gives for a cancelled request, is treated like a
        // denial.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(AdvanceFragment target, String[] permissions) {
        for (String permission : permissions) {
            // A rationale for any one permission is enough to pick the normal dialog.
            if (target.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
