/*
 * Static helpers for ad views. They detect whether a view sits in a system-level window, read size
 * and load-on-create settings from layout attributes in the AppLovin XML namespace, trim a
 * container down to one child, and pick a banner format by device type.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;

public class AdViewUtils {
    public static boolean isDialogWindow(View view) {
        if (view == null || view.getRootView() == null || !(view.getRootView().getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return false;
        }
        int type = ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).type;
        // System-level window types (phone, alert, overlay, error)
        if (type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT || type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                || type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE) {
            return true;
        }
        // TYPE_APPLICATION_OVERLAY exists only from API 26, so it is checked behind the version
        // test; ordinary application and dialog window types fall through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
            return true;
        }
        return false;
    }

    public static AppLovinAdSize parseAdSize(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return null;
        }
        // A missing or invalid value yields null rather than a default size; otherwise
        // AppLovinAdSize.fromString parses it.
        String attributeValue = attributeSet.getAttributeValue("http://schemas.applovin.com/android/1.0", "size");
        if (StringUtils.isValidString(attributeValue)) {
            return AppLovinAdSize.fromString(attributeValue);
        }
        return null;
    }

    public static void removeOtherViews(ViewGroup viewGroup, View view) {
        if (viewGroup != null) {
            // If view is not a child, every child is removed. Otherwise the children before it are
            // removed first, which moves view to index 0, and then all after it. With [A, B, V,
            // C], index 2 removes A and B, leaving [V, C]; removeViews(1, 1) then drops C.
            int indexOfChild = viewGroup.indexOfChild(view);
            if (indexOfChild == -1) {
                viewGroup.removeAllViews();
                return;
            }
            viewGroup.removeViews(0, indexOfChild);
            viewGroup.removeViews(1, viewGroup.getChildCount() - 1);
        }
    }

    public static boolean shouldLoadAdOnCreate(AttributeSet attributeSet) {
        // False when the attribute set is null or the attribute is absent.
        return attributeSet != null && attributeSet.getAttributeBooleanValue("http://schemas.applovin.com/android/1.0", "loadAdOnCreate", false);
    }

    public static MaxAdFormat getAdFormat(Context context) {
        // Tablets get LEADER; every other device gets BANNER.
        return AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }
}
