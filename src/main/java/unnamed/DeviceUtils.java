/*
 * Static Android helpers for screens: network status, soft-keyboard hiding and toggling, opening
 * the home screen, requesting document-tree access to a storage root, and two-view text colouring.
 * containsStoragePath and isOnStorage share one rule. A media path counts only if it contains the
 * root from StorageUtils.getStorageRoot and StorageUtils.findPersistedDocument finds nothing for
 * that root. hideKeyboard, hideKeyboardInView and goToHome catch any exception and print its stack
 * trace instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public class DeviceUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and a missing active network both give false.
        NetworkInfo net = conn != null ? conn.getActiveNetworkInfo() : null;
        return net != null && net.isConnected();
    }

    public static void hideKeyboard(Context context) {
        try {
            // The cast requires an Activity; any other Context throws ClassCastException, which
            // the catch below prints.
            Activity activity = (Activity) context;
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView == null) {
                // A new, unattached View stands in when nothing has focus, so the token lookup
                // below always has an object to call.
                currentFocusedView = new View(activity);
            }
            if (inputMethodManager != null) {
                int apiVersion = Build.VERSION.SDK_INT;
                // On API 28 and 29 the token comes from the window's content root rather than from
                // the focused view.
                if (apiVersion == 28 || apiVersion == 29) {
                    inputMethodManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void hideKeyboardForView(View view) {
        Context context = view.getContext();
        hideKeyboardInView(context, view);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean containsStoragePath(Context context, List<MediaVaultModel> mediaVaultList) {
        String storageRoot = StorageUtils.getStorageRoot(context, false);

        // With no resolvable root, no media can be on it, so the check reports false.
        if (TextUtils.isEmpty(storageRoot)) {
            return false;
        }

        boolean selectedMediaInSDCard = false;
        for (MediaVaultModel item : mediaVaultList) {
            // This is a substring test, not a prefix test, and the first match ends the loop; an
            // empty list leaves the flag false.
            if (!TextUtils.isEmpty(item.path) && item.path.contains(storageRoot)) {
                selectedMediaInSDCard = true;
                break;
            }
        }

        // True only when some item lies under the root and no persisted document is found for it.
        return selectedMediaInSDCard && StorageUtils.findPersistedDocument(context, storageRoot) == null;
    }

    public static boolean isOnStorage(Context context, MediaVaultModel mediaVaultModel) {
        String storageRoot = StorageUtils.getStorageRoot(context, false);

        if (TextUtils.isEmpty(storageRoot)) {
            return false;
        }

        // Single-item form of the containsStoragePath rule.
        boolean selectedMediaInSDCard = !TextUtils.isEmpty(mediaVaultModel.path) && mediaVaultModel.path.contains(storageRoot);
        return selectedMediaInSDCard && StorageUtils.findPersistedDocument(context, storageRoot) == null;
    }

    public static void hideKeyboardInView(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void goToHome(Context context) {
        try {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK allows starting from a Context that is not an Activity.
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(startMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param REQUEST_CODE_SD_CARD_TREE intent request code and return result
     */
    public static void openStorageTree(Activity activity, int REQUEST_CODE_SD_CARD_TREE) {
        String path = StorageUtils.getStorageRoot(activity, false);

        Intent intent;

        // The volume is looked up from the storage root path. Q and later use its
        // open-document-tree intent, N through P its access intent with a null directory, meaning
        // the whole volume, and older releases a plain ACTION_OPEN_DOCUMENT_TREE picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            intent = sm.getStorageVolume(new File(path)).createOpenDocumentTreeIntent();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            intent = sm.getStorageVolume(new File(path)).createAccessIntent(null);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        try {
            // Only the launch is guarded; the result returns to the activity under the given
            // request code.
            activity.startActivityForResult(intent, REQUEST_CODE_SD_CARD_TREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyTextColors(Context context, boolean switchCompat, TextView... textViews) {
        // At least two views must be passed or indexing throws; only the first two are coloured,
        // and null entries are skipped. The first gets black or black_30 and the second black_40
        // or black_15, depending on switchCompat.
        if (textViews[0] != null)
            textViews[0].setTextColor(context.getResources().getColor(switchCompat ? R.color.black : R.color.black_30));

        if (textViews[1] != null)
            textViews[1].setTextColor(context.getResources().getColor(switchCompat ? R.color.black_40 : R.color.black_15));
    }
}
