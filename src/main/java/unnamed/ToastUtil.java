/*
 * Each method shows a short toast. The String and resource-id overloads of show call
 * Toast.makeText directly, and showToast, showMessage and showText only forward to show.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string or a string resource, under the names the screens use.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An int is read as a string resource id, so a plain number passed here is looked up as a
     * resource, not shown as text.
     */
    public static void show(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }
}
