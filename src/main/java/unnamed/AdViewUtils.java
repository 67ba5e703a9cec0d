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
        // A view whose root has no window layout params is never reported as a dialog window.
        if (view == null || view.getRootView() == null || !(view.getRootView().getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return false;
        }
        int type = ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).type;
        // System-level window types (phone, alert, overlay, error)
        if (type == 2002 || type == 2007 || type == 2003 || type == 2010 || type == 2006) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 26 && type == 2038) {
            return true;
        }
        return false;
    }

    public static AppLovinAdSize parseAdSize(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return null;
        }
        // A missing or blank size attribute yields null.
        String attributeValue = attributeSet.getAttributeValue("http://schemas.applovin.com/android/1.0", "size");
        if (StringUtils.isValidString(attributeValue)) {
            return AppLovinAdSize.fromString(attributeValue);
        }
        return null;
    }

    /**
     * Keeps view as the only child. With A, B, view, C: removing two from index 0 leaves view, C;
     * removing one from index 1 leaves view. If view is absent, all children go.
     */
    public static void removeOtherViews(ViewGroup viewGroup, View view) {
        if (viewGroup != null) {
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
        return attributeSet != null && attributeSet.getAttributeBooleanValue("http://schemas.applovin.com/android/1.0", "loadAdOnCreate", false);
    }

    public static MaxAdFormat getAdFormat(Context context) {
        return AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }
}
